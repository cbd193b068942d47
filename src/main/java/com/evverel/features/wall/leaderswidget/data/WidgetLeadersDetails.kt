package com.evverel.features.wall.leaderswidget.data

import com.evverel.features.wall.leaderswidget.LeadersWidgetAdapterItem
import com.evverel.network.response.leaders.LeaderDetails

/**
 * We need to implement the adapter item interface, in our case it is simple
 * using inheritance. 
 */
class WidgetLeadersDetails(uid: String,
                           rank: Int,
                           fullName: String?,
                           avatarThumbUrl: String?,
                           earnedLastWeek: Int) : LeaderDetails(uid = uid,
        rank = rank,
        fullName = fullName,
        avatarThumbUrl = avatarThumbUrl,
        0,
        0,
        userStatus = "regular",
        null,
        0,
        0,
        earnedLastWeek = earnedLastWeek), LeadersWidgetAdapterItem {

    /**
     * Leader rows report view type 1; the footers use 2 and 3, so these values must not collide.
     */
    override fun type(): Int = 1
}
