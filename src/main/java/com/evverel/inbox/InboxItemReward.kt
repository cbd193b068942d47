/*
 * Renders a reward inbox entry. The initiator's name is escaped and link-coloured, and the item's
 * text is escaped and bolded. Both go with the coin count and a fixed symbol into the
 * notification_extra_coins template, and the result is parsed as HTML. The timestamp line combines
 * the pretty time, the coins and the same symbol.
 */
package com.evverel.inbox

import com.evverel.features.communication.notifications.viewholder.InboxItemViewHolder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemReward(view: View) : InboxItemViewHolder(view) {

    private val template: String
        get() = context.getString(R.string.notification_extra_coins)

    public override fun applyData(item: InboxItem) {
        super.applyData(item)

        val questionText = escapeMarkup(item.getInitiatedBy().ltrFullName)
        val answerText = escapeMarkup(item.data.text)
        val coins = item.coins


        contentTextView.text = TextUtils.fromHtml(String.format(template, applyLinkColor(questionText), coins, "\uD83D\uDD25",
                ThemeUtils.applyBoldStyle(answerText)))
        displayTimeAndCoins(item)
    }

    /**
     * Null becomes an empty string before escaping, so the name or text may be absent without
     * failing. Escaping makes their characters show as literal text once fromHtml parses the
     * markup.
     */
    private fun escapeMarkup(text: CharSequence?): String = Html.escapeHtml(text ?: "")

    private fun displayTimeAndCoins(item: InboxItem) {
        val itemData = itemView.resources.getString(R.string.answer_time_and_coins, item.getPrettyTime(), item.coins.toString(), "\uD83D\uDD25")
        timestampTextView.text = itemData
    }

}
