package com.evverel.inbox.notifications.viewholder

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
        val ltrName = item.initiatedBy.ltrFullName
        // The question and thread name are HTML-escaped before going into the template, so markup
        // in user text shows as literal characters instead of being parsed by Html.fromHtml; a
        // null question stays null and String.format prints it as "null", a null thread name is empty.
        val questionText: String? = item.data.text?.let { TextUtils.htmlEncode(it) }
        val threadName: String? = item.data.threadName?.let { TextUtils.htmlEncode(it) }
        // The name is escaped before applyLinkColor, whose result is inserted as markup.
        contentTextView.text = Html.fromHtml(String.format(getTemplate(), applyLinkColor(TextUtils.htmlEncode(ltrName)), questionText, threadName ?: ""))
    }

    private fun getTemplate(): String {
        return context.getString(R.string.notifications_thread_answers_one_text)
    }

}
