package com.evverel.inbox

import android.text.Html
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
        val formattedName = item.initiatedBy.getLtrFullName()
        val threadName = item.data.threadName
        // The thread name goes into the HTML unescaped, so any markup in it is rendered.
        contentTextView.text = Html.fromHtml(String.format(template, applyLinkColor(formattedName), threadName))
    }

}
