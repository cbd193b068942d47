/*
 * Leaders-widget footer item for seeing all, whose type() is 2.
 */
package com.evverel.wall.leaderswidget.data

import com.evverel.wall.leaderswidget.LeadersWidgetAdapterItem

class SeeAllLeadersWidgetFooter : LeadersWidgetAdapterItem {
    override fun type(): Int = 2
}
