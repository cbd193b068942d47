/*
 * Swaps in the wording for mentions made in secret: the template is filled only with the encoded,
 * link-coloured initiator name, and all other binding comes from the mention row.
 */
package com.evverel.features.communication.notifications.viewholder

import android.text.TextUtils
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemSecretMentionViewHolder(itemView: View) : InboxItemMentionViewHolder(itemView) {

    override fun getMentionText(item: InboxItem) =
        String.format(
            context.getString(R.string.notifications_mentions_in_secret),
            applyLinkColor(TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName))
        )
}
