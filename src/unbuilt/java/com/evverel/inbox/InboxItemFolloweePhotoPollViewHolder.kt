/*
 * Renders a photo-poll inbox entry from the followee's name and the poll text, both HTML-escaped,
 * into the notification_add_photo_poll template. The row's click action is attached only while
 * AppConfiguration reports that photo polls are enabled.
 */
package com.evverel.inbox

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction
import com.evverel.model.domain.inbox.InboxItem

class InboxItemFolloweePhotoPollViewHolder(view: View) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_add_photo_poll)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        if (AppConfiguration.instance().isPhotoPollsEnabled) {
            applyForClickAction(itemView, OpenPhotoPollDetailsAction(item), context)
        }

        val formattedName = item.initiatedBy.getLtrFullName()
        val pollText = item.data.text
        // Only the name gets link colouring; the poll text is escaped but unstyled.
        contentTextView.text =
                Html.fromHtml(String.format(template, applyLinkColor(Html.escapeHtml(formattedName)), Html.escapeHtml(pollText)))
    }
}
