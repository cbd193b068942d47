/*
 * Search list entry of the motivator view type, with the fixed item id -1.
 */
package com.evverel.search;

public class SearchItemNoFriendsMotivator extends SearchItem {

    @Override
    int getItemId() {
        return -1;
    }

    @Override
    ViewType getViewType() {
        return ViewType.MOTIVATOR;
    }
}
