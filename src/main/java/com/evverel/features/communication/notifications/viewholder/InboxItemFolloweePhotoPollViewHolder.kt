/*
 * Binds a row announcing a photo poll created by a followed user. The content is a template filled
 * with the link-coloured initiator name and the poll text, both HTML-encoded before fromHtml
 * parses them. Only when photo polls are enabled does it set the tap to open the poll details.
 */
package com.evverel.features.communication.notifications.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.OpenPhotoPollDetailsAction
import com.evverel.model.domain.inbox.InboxItem

class InboxItemFolloweePhotoPollViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        // When the flag is off, nothing in this method sets a click action.
        if (AppConfiguration.instance().isPhotoPollsEnabled) {
            applyForClickAction(itemView, OpenPhotoPollDetailsAction(item), context)
        }
        // The name is encoded before applyLinkColor adds its markup, so only that markup is
        // parsed.
        val userNameFullName = TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName)
        val questionText = TextUtils.htmlEncode(item.data.text)
        contentTextView.text =
            Html.fromHtml(String.format(getTemplate(), applyLinkColor(userNameFullName), questionText))
    }

    private fun getTemplate(): String {
        return context.getString(R.string.notifications_photopolls_followee_created)
    }

}
