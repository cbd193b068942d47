/*
 * Fills an inbox row for an unlocked secret answer. After the base class binds, the content text
 * is built from a string resource template with three parts: the initiator's link-colored name, a
 * fixed symbol, and the question, which is HTML-escaped and then bolded. The timestamp view is
 * then overwritten with the item's time and coin count.
 */
package com.evverel.inbox.notifications.viewholder

import android.content.res.Resources
import android.view.View
import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemUnlockedSecretAnswerViewHolder(view: View): InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        val ltrName = item.initiatedBy.ltrFullName
        val questionText: String? = item.data.text?.let { android.text.TextUtils.htmlEncode(it) }
        contentTextView.text = TextUtils.fromHtml(String.format(getTemplate(), applyLinkColor(ltrName), "\uD83D\uDD13", ThemeUtils.applyBoldStyle(questionText)))
        displayTimeAndCoins(item)
    }

    private fun getTemplate(): String {
        return context.getString(R.string.notifications_secret_answer_one_text)
    }

    private fun displayTimeAndCoins(item: InboxItem) {
        val res: Resources = itemView.getResources()
        // The coin count is passed as a String, so the resource format must take it with %s; a %d
        // there would throw at runtime.
        val coinsText: String = res.getString(R.string.coins_notification_format,
                item.prettyTime,
                item.coins.toString(),
                "\uD83D\uDD25")
        timestampTextView.text = coinsText
    }
}
