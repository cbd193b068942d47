/*
 * One page of friends, with a hasMore flag that shows whether more pages follow.
 */
package com.evverel.models.friends;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

import java.util.ArrayList;
import java.util.List;

public class FriendsHolder extends ResponseError {

    private boolean hasMore;
    private boolean incomplete;

    /**
     * Both lists start empty, and getFriends returns this same list, so changes made through it
     * show up here.
     */
    private final List<User> friends = new ArrayList<>();
    private final List<String> preselected = new ArrayList<>();

    public boolean hasMore() {
        return hasMore;
    }

    public List<User> getFriends() {
        return friends;
    }

    @Override
    public String toString() {
        return friends.toString() + ", incomplete: " + incomplete;
    }

}
