/*
 * Search list row of type EMPTY_VIEW_HEADER that holds an optional title, description and image,
 * identified by the id passed in.
 */
package com.evverel.features.search

import android.graphics.drawable.Drawable

class SearchItemEmptyViewHeader(private val id: Int, val title: String?, val description: String?, val image: Drawable?) : SearchItem() {
    internal override fun getItemId(): Int {
        return id
    }

    internal override fun getViewType(): ViewType {
        return ViewType.EMPTY_VIEW_HEADER
    }

}
