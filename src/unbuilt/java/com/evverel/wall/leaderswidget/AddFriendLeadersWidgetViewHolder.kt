/*
 * Footer cell of the leaders widget list. Whatever item it gets, it labels its button with the
 * add-friends text and binds the button to open search.
 */
package com.evverel.wall.leaderswidget

import android.view.View
import android.widget.Button
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenSearchAction

class AddFriendLeadersWidgetViewHolder(
    private val view: View
) : BaseViewHolder<LeadersWidgetAdapterItem>(view) {

    private val footerButton = view.findViewById<Button>(R.id.leadersWidgetFooterBtn)

    override fun applyData(data: LeadersWidgetAdapterItem) {
        footerButton.text = context.getString(R.string.search_s_add_friends)
        footerButton.applyForClickAction(OpenSearchAction(), view.context)
    }
}
