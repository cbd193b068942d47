/*
 * Holds a page of wall items with users and forwarded strings, a hasMore flag and inherited error
 * fields. The lists start empty and are final, so the getters never return null. Callers get the
 * live lists, so changing them changes this response.
 */
package com.evverel.models.wall;

import com.evverel.models.ResponseError;
import com.evverel.models.user.User;

import java.util.ArrayList;
import java.util.List;

public class WallResponse extends ResponseError
{
    private boolean hasMore;
    private final List<User> users = new ArrayList<>();
    private final List<String> forwarded = new ArrayList<>();
    private final List<WallItem> items = new ArrayList<>();

    public boolean hasMore()
    {
        return hasMore;
    }

    public List<User> getUsers()
    {
        return users;
    }

    public List<String> getForwarded()
    {
        return forwarded;
    }

    public List<WallItem> getWallItems() {
        return items;
    }

    @Override
    public String toString()
    {
        return items.toString() + " " + hasMore;
    }
}
