/*
 * Footer holder that ignores its item and only sets up the see-all button. A click first tracks a
 * "See All" action, then opens the leaderboard, using the country flag the adapter passed in.
 */
package com.evverel.wall.leaderswidget

import android.view.View
import android.widget.Button

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenLeaderboardAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI

class SeeAllLeaderViewHolder(val view: View, private val isCountryLeaderboard: Boolean,private val actionTrackerBI: ActionTrackerBI) : BaseViewHolder<LeadersWidgetAdapterItem>(view){

    private val actionButton :  Button = view.findViewById(R.id.leadersWidgetFooterBtn)

    override fun applyData(item: LeadersWidgetAdapterItem) {
        actionButton.text = context.getString(R.string.profile_leaderboard_action_see_all)
        actionButton.setOnClickListener {
            actionTrackerBI.trackActionClick("See All")
            val action = OpenLeaderboardAction(isCountryLeaderboard)
            // The host context must be MainActivity here, because unlike the leader row this cast
            // is not checked first.
            action.execute(view.context as MainActivity)
        }
    }
}
