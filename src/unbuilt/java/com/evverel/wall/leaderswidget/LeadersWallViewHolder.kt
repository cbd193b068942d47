/*
 * Wall list cell that hosts a LeadersWidget and binds no item data. refreshLeaders lets the list
 * ask the widget to fetch again.
 */
package com.evverel.wall.leaderswidget

import android.view.View
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.wall.WallItem

class LeadersWallViewHolder(private val view: View) : BaseViewHolder<WallItem>(view) {

    private val leadersWidget = view.findViewById<LeadersWidget>(R.id.leadersWidget)

    fun refreshLeaders() {
        leadersWidget.refreshLeaders()
    }

    override fun applyData(data: WallItem) {
        //do nothing
    }
}
