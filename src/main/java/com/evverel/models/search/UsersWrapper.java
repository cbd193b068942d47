/*
 * Holds a page of users together with a count and a hasMore flag.
 */
package com.evverel.models.search;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

import java.util.Collections;
import java.util.List;

public class UsersWrapper extends ResponseError {

    private boolean hasMore;
    private int count;
    private List<User> users;

    public boolean hasMore() {
        return hasMore;
    }

    public int getCount() {
        return count;
    }

    public List<User> getUsers() {
        // Sorts the stored list in place by User's natural order, so the field itself stays sorted
        // and every call sorts it again.
        Collections.sort(users);
        return users;
    }
}
