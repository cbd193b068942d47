/*
 * List item for the follow-all row, keyed by the given id.
 */
package com.evverel.search

class SearchItemFollowAll(private val id: Int) : SearchItem() {

    override fun getViewType(): ViewType {
        return ViewType.FOLLOW_ALL
    }

    override fun getItemId(): Int {
        return id
    }
}
