/*
 * Shows a thread-question notification. It formats the thread-answers template with the escaped,
 * link-coloured asker name, the escaped question text and the escaped thread name, then parses it
 * as HTML. super.applyData runs first, and contentTextView is then overwritten with the formatted
 * text.
 */
package com.evverel.features.communication.notifications.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemThreadQuestionViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        val fromFullName = applyLinkColor(TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName))
        // The question text is escaped like the name, so markup inside it is shown as plain
        // characters.
        val questionText = TextUtils.htmlEncode(item.data.text)
        // Escaping runs only when a thread name is present.
        val threadText = item.data.threadName?.let { TextUtils.htmlEncode(it) }
        // A null thread name is shown as empty text instead of the word "null".
        val inboxItemText = String.format(template, fromFullName, questionText, threadText ?: "")
        contentTextView.text = Html.fromHtml(inboxItemText)
    }

    private val template: String
        get() = context.getString(R.string.notifications_thread_answers_one_text)
}
