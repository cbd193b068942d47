/*
 * Search list row of type EMPTY_VIEW_FIND_FRIENDS, identified by the id it was built with.
 */
package com.evverel.features.search

class SearchItemEmptyViewFindFriends(private val id: Int) : SearchItem() {
    internal override fun getItemId(): Int {
        return id
    }

    internal override fun getViewType(): ViewType {
        return ViewType.EMPTY_VIEW_FIND_FRIENDS
    }
}
