/*
 * Exposes a contact-matched user whose full name is replaced by the stored contact name.
 */
package com.evverel.search;

import com.evverel.model.domain.user.User;

public class SearchUserContact implements SearchUser {

    private User user;
    private String contactName;

    @Override
    public User getUser() {
        user.setFullName(contactName);
        return user;
    }
}
