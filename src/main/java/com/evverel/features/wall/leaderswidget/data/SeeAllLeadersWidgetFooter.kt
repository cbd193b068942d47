/*
 * Stateless adapter item that only reports view type code 2.
 */
package com.evverel.features.wall.leaderswidget.data

import com.evverel.features.wall.leaderswidget.LeadersWidgetAdapterItem

class SeeAllLeadersWidgetFooter : LeadersWidgetAdapterItem {
    override fun type(): Int = 2
}
