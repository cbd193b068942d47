/*
 * Footer row whose button records a "See All" click and opens the leaderboard. The leaderboard
 * action receives the flag given to this holder.
 */
package com.evverel.features.wall.leaderswidget

import android.view.View
import android.widget.Button
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenLeaderboardAction
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.bi.trackers.ActionTrackerBI

class SeeAllLeaderViewHolder(
    val view: View,
    private val isCountryLeaderboard: Boolean,
    private val actionTrackerBI: ActionTrackerBI
) : BaseViewHolder<LeadersWidgetAdapterItem>(view) {

    private val actionButton: Button = view.findViewById(R.id.leadersWidgetFooterBtn)

    override fun applyData(item: LeadersWidgetAdapterItem) {
        actionButton.text = context.getString(R.string.profile_leaderboard_action_see_all)
        // Each bind replaces the previous listener, so a recycled row keeps only one.
        actionButton.setOnClickListener {
            actionTrackerBI.trackActionClick("See All")
            // The cast requires the row's context to be MainActivity; any other host throws when
            // clicked.
            OpenLeaderboardAction(isCountryLeaderboard).execute(view.context as MainActivity)
        }
    }
}
