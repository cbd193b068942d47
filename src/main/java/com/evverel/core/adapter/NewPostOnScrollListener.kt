/*
 * Moves a view up and down as a LinearLayoutManager list scrolls. Its translationY follows the
 * scroll delta, never drops below 0, and is capped at the summed heights of laid-out rows up to
 * the anchor. Once the first visible row is past the anchor, it resets to 0.
 */
package com.evverel.core.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class NewPostOnScrollListener(private val newPostsView: View,
                              private val anchorPosition: Int) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager
        // With any other layout manager, the view stays where it is.
        if (layoutManager !is LinearLayoutManager) {
            return
        }

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition > anchorPosition) {
            newPostsView.translationY = 0f
            return
        }

        // findViewByPosition takes an adapter position; rows not laid out add 0.
        val anchorY = (0..anchorPosition).fold(0) { sum, position ->
            sum + (layoutManager.findViewByPosition(position)?.measuredHeight ?: 0)
        }

        // For example, translationY 40 with dy 15 gives 25. With dy -100 it gives 140, which the
        // next line caps at anchorY if anchorY is 120.
        val initY = max(0f, newPostsView.translationY - dy)
        newPostsView.translationY = if (anchorY > 0) min(anchorY.toFloat(), initY)
                                    else initY
    }
}
