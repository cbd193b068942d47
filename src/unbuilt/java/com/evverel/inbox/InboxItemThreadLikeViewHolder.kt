/*
 * Renders an inbox entry for a liked thread. The initiator's name is link-coloured and placed,
 * with the thread name, into the notification_thread_like template, which Html.fromHtml parses for
 * the content view.
 */
package com.evverel.inbox

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemThreadLikeViewHolder(view: View) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_thread_like)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        // htmlEncode runs before applyLinkColor, so characters from the name cannot form tags in
        // the template.
        val formattedName = TextUtils.htmlEncode(item.initiatedBy.getLtrFullName())
        val threadName = TextUtils.htmlEncode(item.data.threadName)
        // The thread name is HTML-encoded before it goes into the markup.
        contentTextView.text = Html.fromHtml(String.format(template, applyLinkColor(formattedName), threadName))
    }

}
