/*
 * List item for the empty-view header, with an id and an optional title, description and image to
 * display.
 */
package com.evverel.search

import android.graphics.drawable.Drawable

class SearchItemEmptyViewHeader(private val id: Int, val title: String?, val description: String?, val image: Drawable?)
    : SearchItem() {
    override fun getViewType(): ViewType {
        return ViewType.EMPTY_VIEW_HEADER
    }

    override fun getItemId(): Int {
        return id
    }
}
