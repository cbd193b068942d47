/*
 * A FRIENDS_LIST_HEADER row holding an int title; every instance returns the same fixed id, -13.
 */
package com.evverel.search;

public class SearchItemFriendsHeader extends SearchItem {

    public final int title;

    public SearchItemFriendsHeader(int title) {
        this.title = title;
    }

    @Override
    ViewType getViewType() {
        return ViewType.FRIENDS_LIST_HEADER;
    }

    @Override
    int getItemId() {
        return -13;
    }
}
