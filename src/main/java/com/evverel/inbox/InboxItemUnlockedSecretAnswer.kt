/*
 * Renders an inbox entry for a purchased secret answer. The initiator's name is link-coloured, and
 * the item's text is bolded. Both go with a fixed symbol into the
 * notification_secret_answer_purchased template, which is parsed as HTML into the content view.
 * The timestamp line is built from the pretty time, the coin count as a string, and a symbol.
 */
package com.evverel.inbox

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder

import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemUnlockedSecretAnswer(view: View) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_secret_answer_purchased)

    public override fun applyData(item: InboxItem) {
        super.applyData(item)

        val questionText = item.getInitiatedBy().ltrFullName
        val answerText = item.data.text

        contentTextView.text =
                TextUtils.fromHtml(String.format(template, applyLinkColor(questionText), "\uD83D\uDD13", ThemeUtils.applyBoldStyle(answerText)))
        displayTimeAndCoins(item)
    }

    private fun displayTimeAndCoins(item: InboxItem) {
        val itemData = itemView.resources.getString(R.string.answer_time_and_coins, item.getPrettyTime(), item.coins.toString(), "\uD83D\uDD25")
        timestampTextView.text = itemData
    }

}
