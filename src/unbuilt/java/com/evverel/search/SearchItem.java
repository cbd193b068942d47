/*
 * Base model for search list rows: each row gives an int id and a ViewType, and the enum's
 * declaration order doubles as its int form.
 */
package com.evverel.search;

public abstract class SearchItem {

    abstract int getItemId();

    abstract ViewType getViewType();

    boolean isFriendWithId(int id) {
        return (getItemId() == id && getViewType() == ViewType.FRIEND);
    }

    /**
     * Indexes values() by ordinal, so reordering the constants changes the mapping; out-of-range
     * values throw.
     */
    static ViewType viewTypeFromInt(int value) {
        return ViewType.values()[value];
    }

    enum ViewType {
        SOCIAL,
        SECTION_HEADER,
        PYMK,
        FRIEND,
        FRIENDS_LIST_HEADER,
        FRIEND_TO_FOLLOW,
        FRIEND_TO_FOLLOW_CONTACT,
        FOLLOW_ALL,
        USER_TO_FOLLOW,
        EMPTY_VIEW_USER_TO_FOLLOW,
        EMPTY_VIEW_HEADER,
        EMPTY_VIEW_FIND_FRIENDS
    }
}
