/*
 * Renders an inbox entry for a thread that was liked, and makes the whole row open that thread.
 * applyData first lets the base class bind. It then sets a click listener that passes the item's
 * thread id and name, plus the current user id, to AnswerThreadActivity.openThread, and finally
 * fills the text.
 */
package com.evverel.inbox

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder
import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.thread.AnswerThreadActivity
import com.evverel.util.theme.ThemeUtils

class InboxItemThreadLikeAllViewHolder(view: View, private val currentUserId: String) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_thread_like_all)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        // The listener captures this item, so rebinding the holder replaces it with a listener for
        // the new item.
        itemView.setOnClickListener {
            val threadId = item.data.threadId
            val name = item.data.threadName
            AnswerThreadActivity.openThread(context, threadId, currentUserId, name)
        }
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        val formattedName = item.getInitiatedBy().ltrFullName
        val threadName = item.data.threadName
        // Name and thread name are escaped before styling, so they appear as literal text rather
        // than being read as markup. A null thread name becomes empty.
        contentTextView.text = Html.fromHtml(String.format(template,
                applyLinkColor(Html.escapeHtml(formattedName)), "\uD83D\uDC95",
                ThemeUtils.applyBoldStyle(Html.escapeHtml(threadName.orEmpty()))))
    }
}
