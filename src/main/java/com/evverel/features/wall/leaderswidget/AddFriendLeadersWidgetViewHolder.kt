/*
 * Shows the footer cell that invites adding friends. It ignores the bound item, sets a fixed label
 * on the button and ties the button to a new OpenSearchAction through the base class.
 */
package com.evverel.features.wall.leaderswidget

import android.view.View
import android.widget.Button
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenSearchAction

class AddFriendLeadersWidgetViewHolder(private val view: View) :
        BaseViewHolder<LeadersWidgetAdapterItem>(view) {

    private val footerButton: Button = view.findViewById(R.id.leadersWidgetFooterBtn)

    override fun applyData(item: LeadersWidgetAdapterItem) {
        footerButton.text = context.getString(R.string.search_s_add_friends)
        applyForClickAction(footerButton, OpenSearchAction(), view.context)
    }
}
