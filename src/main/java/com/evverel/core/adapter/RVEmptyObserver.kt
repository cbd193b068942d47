/*
 * Adapter observer that shows the empty view and hides the list and the optional swipe-refresh
 * layout whenever the adapter has no rows, and does the reverse otherwise. It checks once on
 * creation and again after full changes, inserts and removals.
 */
package com.evverel.core.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evverel.extensions.setVisible

class RVEmptyObserver(private val recyclerView: RecyclerView, private val emptyView: View, private val swipeRefreshLayout: SwipeRefreshLayout?) : RecyclerView.AdapterDataObserver() {

    init {
        checkIfEmpty()
    }

    override fun onChanged() {
        checkIfEmpty()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        checkIfEmpty()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        checkIfEmpty()
    }

    private fun checkIfEmpty() {
        // Nothing changes while no adapter is attached.
        if (recyclerView.adapter != null) {
            val emptyViewVisible = recyclerView.adapter?.itemCount == 0
            emptyView.setVisible(emptyViewVisible)
            recyclerView.setVisible(!emptyViewVisible)
            swipeRefreshLayout?.setVisible(!emptyViewVisible)
        }
    }
}
