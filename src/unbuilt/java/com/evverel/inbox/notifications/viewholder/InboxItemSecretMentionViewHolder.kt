/*
 * Changes only a mention row's text, filling a secret-mention template with the initiator's
 * link-coloured name.
 */
package com.evverel.inbox.notifications.viewholder

import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

internal class InboxItemSecretMentionViewHolder(view: View) : InboxItemMentionViewHolder(view) {

    override fun getMentionText(item: InboxItem): String {
        return String.format(
            context.getString(R.string.notifications_mentions_in_secret),
            applyLinkColor(item.initiatedBy.ltrFullName)
        )
    }
}
