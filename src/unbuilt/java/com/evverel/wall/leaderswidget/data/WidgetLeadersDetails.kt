/*
 * Turns a leader's basic details into a leaders-widget row of type 1, filling LeaderDetails'
 * remaining constructor arguments with fixed values.
 */
package com.evverel.wall.leaderswidget.data

import com.evverel.network.response.leaders.LeaderDetails
import com.evverel.wall.leaderswidget.LeadersWidgetAdapterItem

class WidgetLeadersDetails(uid: String, rank: Int, fullName: String?, avatarThumbUrl: String?, earnedLastWeek: Int) : LeaderDetails(uid, rank, fullName, avatarThumbUrl, 0, 0, "regular", null, 0, 0, earnedLastWeek), LeadersWidgetAdapterItem {
    override fun type(): Int = 1
}
