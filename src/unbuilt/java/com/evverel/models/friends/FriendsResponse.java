/*
 * Page of friend users with a has-more flag and an incomplete flag that only toString reports, on
 * top of ResponseError.
 */
package com.evverel.models.friends;

import com.evverel.models.ResponseError;
import com.evverel.models.user.User;

import java.util.ArrayList;
import java.util.List;

public class FriendsResponse extends ResponseError {

    private boolean hasMore;

    private boolean incomplete;

    /**
     * Final and created empty, so getFriends returns a list object rather than null.
     */
    private final List<User> friends = new ArrayList<>();

    private final List<String> preselected = new ArrayList<>();

    public boolean hasMore() {return hasMore;}

    public List<User> getFriends() {return friends;}

    public String toString() {
        return friends.toString() +
                ", incomplete: " + incomplete;
    }

}
