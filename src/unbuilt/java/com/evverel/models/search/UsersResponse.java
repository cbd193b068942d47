/*
 * Page of users with a count and a has-more flag; the users list has no default value, so getUsers
 * can return null.
 */
package com.evverel.models.search;

import com.evverel.models.ResponseError;
import com.evverel.models.user.User;

import java.util.List;

public class UsersResponse extends ResponseError {

    private int count;
    private boolean hasMore;

    public boolean hasMore() {return hasMore;}

    public int getCount() {return count;}

    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}
