package com.evverel.inbox.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

internal class InboxItemThreadLikeViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        val authorName = item.initiatedBy.ltrFullName
        val questionTitle = item.data.threadName

        // The author name is escaped and link-coloured, and the thread name is escaped before going
        // into the HTML.
        val text = String.format(template, applyLinkColor(Html.escapeHtml(authorName)), questionTitle?.let { Html.escapeHtml(it) })
        contentTextView.text = Html.fromHtml(text)
    }

    private val template: String
        get() = context.getString(R.string.notifications_thread_likes_one_text)
}
