/*
 * Renders a thread-question inbox entry from the initiator's name, the item's text and the thread
 * name, each HTML-escaped, into the notification_thread_question template.
 */
package com.evverel.inbox

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemThreadQuestionViewHolder(view: View) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_thread_question)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        val formattedName = item.initiatedBy.getLtrFullName()
        val pollText = item.data.text
        val threadName = item.data.threadName
        // A null thread name skips escaping and becomes an empty string. Only the name gets link
        // colouring.
        contentTextView.text =
                Html.fromHtml(String.format(template, applyLinkColor(Html.escapeHtml(formattedName)),
                        pollText?.let { Html.escapeHtml(it) }, threadName?.let { Html.escapeHtml(it) } ?: ""))
    }

}
