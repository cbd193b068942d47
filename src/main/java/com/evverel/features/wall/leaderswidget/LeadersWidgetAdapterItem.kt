/*
 * Marks any row of the leaders list; type() picks the view holder used for that row.
 */
package com.evverel.features.wall.leaderswidget

interface LeadersWidgetAdapterItem {
    fun type(): Int
}
