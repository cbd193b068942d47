/*
 * Binds a row saying that a followed user created a photo poll. The initiator's link-coloured name
 * and the poll text are escaped, placed into a localized template and parsed as HTML into the
 * content view. A tap action is attached only while AppConfiguration reports photo polls as
 * enabled.
 */
package com.evverel.inbox.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.OpenPhotoPollDetailsAction
import com.evverel.model.domain.inbox.InboxItem

internal class InboxItemFolloweePhotoPollViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)

        // The flag is read on every bind, so a change takes effect on the next row bound.
        val isPhotoPollsFeatureEnabled = AppConfiguration.instance().isPhotoPollsEnabled
        if (isPhotoPollsFeatureEnabled) {
            applyForClickAction(
                itemView,
                OpenPhotoPollDetailsAction(item),
                context
            )
        }

        val actor = item.initiatedBy.ltrFullName
        val questionText = item.data.text

        // The actor name and the question text are escaped before HTML parsing; the name goes in
        // with link colour.
        contentTextView.text = Html.fromHtml(
            String.format(template, applyLinkColor(Html.escapeHtml(actor)), Html.escapeHtml(questionText))
        )
    }

    /**
     * Read from resources on each access; the name is the first format argument and the text is
     * the second.
     */
    private val template: String
        get() = context.getString(R.string.notifications_photopolls_followee_created)

}
