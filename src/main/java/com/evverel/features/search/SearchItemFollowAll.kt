/*
 * Search list row of type FOLLOW_ALL, identified by its constructor id.
 */
package com.evverel.features.search

class SearchItemFollowAll(val id: Int) : SearchItem() {
    internal override fun getViewType(): ViewType {
        return ViewType.FOLLOW_ALL
    }

    override fun getItemId(): Int {
        return this.id
    }
}
