/*
 * Adds spacing around market list items. Each item gets spaceHeight on its left and right, and the
 * first item also gets it above. Every item except the last gets 20% of spaceHeight below it,
 * while the last gets twelve times spaceHeight.
 */
package com.evverel.features.market.adapter

import android.graphics.Rect

import androidx.recyclerview.widget.RecyclerView

class MarketItemDecorator(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
    private val bottomSpacing = spaceHeight.toDouble() * 0.2

    @Deprecated("Use getItemOffsets(Rect, View, RecyclerView, RecyclerView.State) instead")
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (position == 0) {
            outRect.top = spaceHeight
        } else {
            outRect.top = 0
        }
        outRect.right = spaceHeight
        outRect.left = spaceHeight

        if (parent.adapter?.itemCount == position + 1) {
            outRect.bottom = spaceHeight * 12
        } else {
            // Example: a spaceHeight of 10 gives a bottomSpacing of 2.0, truncated to 2.
            outRect.bottom = bottomSpacing.toInt()
        }
    }
}
