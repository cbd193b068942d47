/*
 * Binds the likes/rewards tab bar and reports taps to the listener. applyData detaches this holder
 * as the tab listener, sets both titles, selects the tab from tabState and then reattaches. As a
 * result, a programmatic select never calls back into the listener, and rebinding never registers
 * the holder twice.
 */
package com.evverel.answer.adapter.holder

import android.view.View
import com.evverel.R
import com.evverel.answer.data.AnswerTabsData
import com.evverel.core.adapter.BaseViewHolder
import com.google.android.material.tabs.TabLayout

class AnswerTabsViewHolder(
    view: View,
    private val listener: OnAnswerDetailsTabClickListener
) : BaseViewHolder<AnswerTabsData>(view), TabLayout.OnTabSelectedListener {

    private val tabLayoutAnswerDetails = view.findViewById<TabLayout>(R.id.tabLayoutAnswerDetails)
    private var TAB_POSITION_LIKES = 0
    private val TAB_POSITION_REWARDS = 1

    override fun applyData(item: AnswerTabsData) {
        tabLayoutAnswerDetails.removeOnTabSelectedListener(this)

        tabLayoutAnswerDetails.getTabAt(TAB_POSITION_LIKES)?.run {
            val titleString = itemView.resources.getString(R.string.single_view_likes_tab_name_caps)
            // The title string takes one format argument, which is filled with an empty string.
            text = String.format(titleString, "")
        }

        tabLayoutAnswerDetails.getTabAt(TAB_POSITION_REWARDS)?.run {
            val titleString = itemView.resources.getString(R.string.single_view_rewards_tab_name_caps)
            text = String.format(titleString, "")
        }

        if (item.tabState.isLikesTabActive) {
            tabLayoutAnswerDetails.getTabAt(TAB_POSITION_LIKES)?.select()
        } else {
            tabLayoutAnswerDetails.getTabAt(TAB_POSITION_REWARDS)?.select()
        }

        tabLayoutAnswerDetails.addOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Position 0 maps to likes and 1 to rewards; any other position is ignored, and reselecting or
     * unselecting a tab does nothing.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == TAB_POSITION_LIKES) {
            listener.onLikesClick()
        } else if (tab.position == TAB_POSITION_REWARDS) {
            listener.onRewardsClick()
        }
    }

    interface OnAnswerDetailsTabClickListener {
        fun onLikesClick()
        fun onRewardsClick()
    }
}
