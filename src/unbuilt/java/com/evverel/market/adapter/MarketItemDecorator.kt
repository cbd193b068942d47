/*
 * Spaces market rows: side padding of spaceHeight, a top gap on the first row only, and a bottom
 * gap of a fifth of it, or twelve times it on the last row; with 10, that is 2 and 120.
 */
package com.evverel.market.adapter

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

class MarketItemDecorator(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {

    private val bottomSpacing: Double = spaceHeight * 0.2

    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        if (position == 0) {
            outRect.top = spaceHeight
        } else {
            outRect.top = 0
        }
        outRect.right = spaceHeight
        outRect.left = spaceHeight
        if ((parent.adapter?.itemCount ?: false) == position + 1) {
            outRect.bottom = spaceHeight * 12
        } else {
            outRect.bottom = bottomSpacing.toInt()
        }
    }
}
