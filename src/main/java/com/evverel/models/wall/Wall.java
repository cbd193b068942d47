/*
 * Holds wall items together with users, forwarded ids and a complete flag.
 */
package com.evverel.models.wall;

import com.evverel.network.error.ResponseError;
import com.evverel.model.domain.user.User;

import java.util.ArrayList;
import java.util.List;
import com.evverel.features.wall.WallItem;

public class Wall extends ResponseError {

    /**
     * The three lists start empty and are never reassigned, and the getters hand out these same
     * lists, so changes made by callers show up here.
     */
    private final List<User> users = new ArrayList<>();
    private final List<Long> forwarded = new ArrayList<>();
    private final List<WallItem> items = new ArrayList<>();

    private boolean complete;

    public List<User> getUsers() {
        return users;
    }

    public List<Long> getForwarded() {
        return forwarded;
    }

    public List<WallItem> getWallItems() {
        return items;
    }

    @Override
    public String toString() {
        // This is the only place the complete flag is read.
        return items.toString() + " " + complete;
    }
}
