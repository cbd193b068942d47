/*
 * Shows a thread-like notification. After the base binding, it fills the thread-likes string with
 * the escaped, link-coloured name of the liker and the escaped thread name, then parses the result
 * as HTML.
 */
package com.evverel.features.communication.notifications.viewholder

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem

class InboxItemThreadLikeViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyItem(item)
    }

    private fun applyItem(item: InboxItem) {
        val fromFullName = applyLinkColor(TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName))
        // Escaping before formatting keeps characters such as < in the name or thread literal once
        // Html.fromHtml parses the string.
        val threadText = TextUtils.htmlEncode(item.data.threadName!!)
        val inboxItemText = String.format(template, fromFullName, threadText)
        contentTextView.text = Html.fromHtml(inboxItemText)
    }

    /**
     * The getter reads the resource on every access, so it follows the context's current
     * configuration.
     */
    private val template: String
        get() = context.getString(R.string.notifications_thread_likes_one_text)
}
