/*
 * Places a LeadersWidget inside a wall row. The widget loads its own data, so only refreshLeaders
 * changes what the row shows.
 */
package com.evverel.features.wall.leaderswidget

import android.view.View
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.features.wall.WallItem

class LeadersWallViewHolder(private val view: View) : BaseViewHolder<WallItem>(view) {
    private val leadersWidget: LeadersWidget = view.findViewById(R.id.leadersWidget)

    fun refreshLeaders() {
        leadersWidget.refreshLeaders()
    }

    /**
     * The row carries no data, so binding a WallItem has nothing to apply.
     */
    override fun applyData(item: WallItem) = Unit
}
