package com.evverel.features.photopolls

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves a gap between the poll card (the header, first row) and the list of votes under it.
 */
class HeaderVoteItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.bottom = (GAP_DP * view.resources.displayMetrics.density).toInt()
        }
    }

    private companion object {
        const val GAP_DP = 8
    }
}
