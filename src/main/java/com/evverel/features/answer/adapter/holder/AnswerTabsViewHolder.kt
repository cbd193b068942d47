/*
 * Binds a two-tab TabLayout inside a list row. applyData sets both tab titles and selects the tab
 * that matches the item's tab state. onTabSelected then reports a user's tab switch to the
 * listener as a likes click or a rewards click. A tab at any position other than 0 or 1 is
 * ignored.
 */
package com.evverel.features.answer.adapter.holder

import android.view.View
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.answer.data.AnswerTabsData
import com.google.android.material.tabs.TabLayout

class AnswerTabsViewHolder(
    view: View,
    private val listener: OnAnswerDetailsTabClickListener
) : BaseViewHolder<AnswerTabsData>(view), TabLayout.OnTabSelectedListener {

    private val TAB_POSITION_LIKES = 0
    private val TAB_POSITION_REWARDS = 1

    private val tabLayoutAnswerDetails: TabLayout = view.findViewById(R.id.tabLayoutAnswerDetails)

    interface OnAnswerDetailsTabClickListener {
        fun onLikesClick()
        fun onRewardsClick()
    }

    override fun applyData(item: AnswerTabsData) {
        // The listener is detached while the titles and selection are set, so selecting a tab here
        // does not call onTabSelected and send a click back to the listener. It is added again at
        // the end.
        tabLayoutAnswerDetails.removeOnTabSelectedListener(this)
        tabLayoutAnswerDetails.getTabAt(this.TAB_POSITION_LIKES)?.text =
            String.format(itemView.resources.getString(R.string.single_view_likes_tab_name_caps), "")
        tabLayoutAnswerDetails.getTabAt(this.TAB_POSITION_REWARDS)?.text =
            String.format(itemView.resources.getString(R.string.single_view_rewards_tab_name_caps), "")
        if (item.tabState.isLikesTabActive()) {
            tabLayoutAnswerDetails.getTabAt(this.TAB_POSITION_LIKES)?.select()
        } else {
            tabLayoutAnswerDetails.getTabAt(this.TAB_POSITION_REWARDS)?.select()
        }
        tabLayoutAnswerDetails.addOnTabSelectedListener(this)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        if (tab.position == this.TAB_POSITION_LIKES) {
            listener.onLikesClick()
        } else if (tab.position == this.TAB_POSITION_REWARDS) {
            listener.onRewardsClick()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
