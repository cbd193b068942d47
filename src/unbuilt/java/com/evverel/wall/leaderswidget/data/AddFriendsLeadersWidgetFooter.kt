/*
 * Leaders-widget footer item whose type() is 3, distinct from the other widget items.
 */
package com.evverel.wall.leaderswidget.data

import com.evverel.wall.leaderswidget.LeadersWidgetAdapterItem

class AddFriendsLeadersWidgetFooter : LeadersWidgetAdapterItem {
    override fun type(): Int = 3
}
