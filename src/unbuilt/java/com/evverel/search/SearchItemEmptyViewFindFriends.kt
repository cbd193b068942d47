/*
 * List item for the find-friends empty view, keyed by the given id.
 */
package com.evverel.search

class SearchItemEmptyViewFindFriends(private val id: Int) : SearchItem() {

    override fun getViewType(): ViewType {
        return ViewType.EMPTY_VIEW_FIND_FRIENDS
    }

    override fun getItemId(): Int {
        return id
    }
}
