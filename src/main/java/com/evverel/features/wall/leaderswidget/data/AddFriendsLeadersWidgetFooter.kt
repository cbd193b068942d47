/*
 * Stateless adapter item that only reports view type code 3.
 */
package com.evverel.features.wall.leaderswidget.data

import com.evverel.features.wall.leaderswidget.LeadersWidgetAdapterItem

class AddFriendsLeadersWidgetFooter : LeadersWidgetAdapterItem {
    override fun type(): Int = 3
}
