/*
 * Search list entry of the no-friends view type, keeping an id its creator supplies.
 */
package com.evverel.search;

public class SearchItemNoFriends extends SearchItem {

    private final int id;

    public SearchItemNoFriends(int id) {
        this.id = id;
    }

    @Override
    int getItemId() {
        return id;
    }

    @Override
    ViewType getViewType() {
        return ViewType.FRIENDS_LIST_NO_FRIENDS;
    }
}
