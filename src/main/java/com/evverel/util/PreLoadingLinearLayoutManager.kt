package com.evverel.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Extends LinearLayoutManager to pre-cache the next half screen of items during scrolling.
 * This subclass uses mOrientationHelper to calculate the extra layout space.
 */
class PreLoadingLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    /**
     * Lazy, so the helper uses the orientation at first layout and later orientation changes are
     * not picked up.
     */
    private val mOrientationHelper: OrientationHelper by lazy {
        OrientationHelper.createOrientationHelper(this, orientation)
    }

    @Deprecated("Use calculateExtraLayoutSpace(RecyclerView.State, int[]) instead")
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        // Half the visible extent, e.g. 1920 px tall gives 960 px laid out beyond the screen.
        return (mOrientationHelper.totalSpace * EXTRA_PAGES).toInt()
    }

    companion object {
        private const val EXTRA_PAGES = 0.5
    }
}
