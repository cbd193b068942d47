/*
 * Shows an unlocked-secret-answer notification. The template is filled with the escaped,
 * link-coloured name, a fixed emoji and the answer in bold. The timestamp line is then replaced
 * with time plus coins.
 */
package com.evverel.features.communication.notifications.viewholder

import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemUnlockedSecretAnswerViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        // android.text.TextUtils is written out in full because the TextUtils import refers to the
        // project's own class, which is used for fromHtml below.
        val friendlyFullName = applyLinkColor(android.text.TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName))
        val answerText = item.data.text
        val inboxItemText = String.format(template, friendlyFullName, "\uD83D\uDD13", ThemeUtils.applyBoldStyle(answerText))
        contentTextView.text = TextUtils.fromHtml(inboxItemText)
        // This must run after super.applyData, because it overwrites the time text the base
        // binding wrote.
        displayTimeAndCoins(item)
    }

    private val template: String
        get() = context.getString(R.string.notifications_secret_answer_one_text)

    private fun displayTimeAndCoins(item: InboxItem) {
        // The coins format is filled with the pretty time, coins converted to a string and a fixed
        // emoji.
        val format = itemView.resources.getString(R.string.coins_notification_format, item.getPrettyTime(), item.coins.toString(), "\uD83D\uDD25")
        timestampTextView.text = format
    }
}
