/*
 * Wraps a user with a contact name so search results show that user under the contact's name.
 */
package com.evverel.model.domain.search;

import com.evverel.features.search.SearchUser;
import com.evverel.model.domain.user.User;

public class SearchUserContact implements SearchUser {
    private User user;
    private String contactName;

    @Override
    public User getUser() {
        // Each call overwrites the full name on the held User object itself, so anyone sharing
        // that object sees the change.
        user.setFullName(contactName);
        return user;
    }
}
