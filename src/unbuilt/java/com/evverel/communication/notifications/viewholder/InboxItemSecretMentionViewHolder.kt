/*
 * Builds the mention text for a mention in a secret: the sender's ltrFullName is HTML-escaped,
 * link-coloured and placed into the notifications_mentions_in_secret template.
 */
package com.evverel.communication.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemSecretMentionViewHolder(view: View) : InboxItemMentionViewHolder(view) {

    override fun getMentionText(item: InboxItem): String {
        val template = context.getString(R.string.notifications_mentions_in_secret)
        return String.format(template, applyLinkColor(Html.escapeHtml(item.initiatedBy.ltrFullName)))
    }

}
