/*
 * Binds a followee photo-poll notification. After the base binding, the row gets a click action to
 * the poll details only when photo polls are enabled. The content shows the link-coloured sender
 * name and the poll description, formatted into a template.
 */
package com.evverel.communication.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction
import com.evverel.model.domain.inbox.InboxItem

class InboxItemFolloweePhotoPollViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        if (AppConfiguration.instance().isPhotoPollsEnabled) {
            applyForClickAction(itemView, OpenPhotoPollDetailsAction(item), context)
        }
        // Both values are escaped so user text cannot add markup to what fromHtml parses.
        val name: String = Html.escapeHtml(item.initiatedBy.ltrFullName)
        val pollDescription: String = Html.escapeHtml(item.data.text)
        val actionText = String.format(template, applyLinkColor(name), pollDescription)
        contentTextView.text = Html.fromHtml(actionText)
    }

    private val template: String
        get() = context.getString(R.string.notifications_photopolls_followee_created)
}
