/*
 * Acts only when the list's scroll state changes to 0. It picks one visible position and refreshes
 * a bottom boundary from MainActivity. If that item's holder implements AnimationAdapterInterface
 * and reports fully visible content, the holder is asked to animate.
 */
package com.evverel.core.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evverel.core.maincontainer.MainActivity

class AnimationOnScrollListener : RecyclerView.OnScrollListener() {

    private var parentBottom: Int = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == 0) {
            var lastPosition = 0
            val layoutManager = recyclerView.layoutManager
            // Takes the later of the first visible and last completely visible positions. With
            // first 3 and last complete 5, it checks 5. When no item is completely visible the
            // latter is -1, so 3 is used. Other layout managers keep position 0.
            if (layoutManager is LinearLayoutManager) lastPosition =
                    Math.max(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastCompletelyVisibleItemPosition())
            val holder = recyclerView.findViewHolderForAdapterPosition(lastPosition)

            val context = recyclerView.context
            // Outside MainActivity, parentBottom keeps its last value, which is 0 before any
            // update.
            if (context is MainActivity) {
                parentBottom = context.getTabsContainerLocation()[1]
            }

            // A null holder fails the type check, so nothing animates.
            if (holder is AnimationAdapterInterface && holder.isContentFullyVisible(parentBottom)) {
                holder.animateKeepAsking()
            }
        }
    }
}
