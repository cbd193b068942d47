/*
 * Binds a reward row. The initiator's name and the item text are HTML-encoded; then the
 * link-coloured name, the coin count, a fixed symbol and the bolded title fill a localized
 * template that the app's TextUtils.fromHtml parses. The timestamp view then gets a string that
 * combines the pretty time, the coin count and the same symbol.
 */
package com.evverel.inbox.notifications.viewholder

import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

internal class InboxItemRewardViewHolder(view: View) : InboxItemViewHolder(view) {

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        // The platform TextUtils is written out in full because the app's own TextUtils is
        // imported under that name.
        val actor = android.text.TextUtils.htmlEncode(item.initiatedBy.ltrFullName)
        val title = android.text.TextUtils.htmlEncode(item.data.text)
        val coins = item.coins
        // The argument order must match the template's placeholders: name, coins, symbol, then
        // title.
        contentTextView.text = TextUtils.fromHtml(
            String.format(
                template,
                applyLinkColor(actor),
                coins,
                "\uD83D\uDD25",
                ThemeUtils.applyBoldStyle(title)
            )
        )

        displayTimeAndCoins(item)
    }

    private val template: String
        get() = context.getString(R.string.notifications_rewards_received_long)


    /**
     * Called after super.applyData, so its text is what the timestamp view shows for this row.
     */
    private fun displayTimeAndCoins(item: InboxItem) {
        val premiumPostsReward = itemView.resources.getString(
            R.string.coins_notification_format,
            item.prettyTime, item.coins.toString(), "\uD83D\uDD25"
        )
        timestampTextView.text = premiumPostsReward
    }
}
