/*
 * Marks anything the leaders widget list can hold, through the view type number the adapter
 * switches on.
 */
package com.evverel.wall.leaderswidget

interface LeadersWidgetAdapterItem {

    companion object{
        const val LEADERS_WIDGET_VIEW_TYPE_SEE_ALL_FOOTER = 2
        const val LEADERS_WIDGET_VIEW_TYPE_ADD_FRIENDS_FOOTER = 3
    }

    fun type(): Int
}
