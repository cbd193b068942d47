/*
 * Binds a reward notification row. The content line fills a long template with the link-coloured
 * initiator name, the coin count, a fixed symbol and the bolded, encoded reward text. The
 * timestamp view is then set to the pretty time followed by the coins.
 */
package com.evverel.features.communication.notifications.viewholder

import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemRewardViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        // Android's TextUtils is written out in full because the imported TextUtils is the app's
        // own class, which supplies fromHtml.
        val userNameFullName = android.text.TextUtils.htmlEncode(item.getInitiatedBy().ltrFullName)
        val questionText = android.text.TextUtils.htmlEncode(item.data.text)
        val coins = item.coins
        contentTextView.text =
            TextUtils.fromHtml(String.format(getTemplate(), applyLinkColor(userNameFullName), coins, "\uD83D\uDD25", ThemeUtils.applyBoldStyle(questionText)))
        // Called last, so the time-and-coins text is what ends up in timestampTextView.
        displayTimeAndCoins(item)
    }

    private fun getTemplate(): String {
        return context.getString(R.string.notifications_rewards_received_long)
    }

    private fun displayTimeAndCoins(item: InboxItem) {
        // Coins go in as a string here, while the content template receives the number itself.
        val timeAndCoins = itemView.resources.getString(R.string.coins_notification_format, item.getPrettyTime(), item.coins.toString(), "\uD83D\uDD25")
        timestampTextView.text = timeAndCoins
    }

}
