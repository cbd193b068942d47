/*
 * Binds a reward notification. The content line is built from a template with the link-coloured
 * sender name, the coin count, FIRE_ICON and the bold-styled message. The timestamp line is then
 * replaced with the pretty time, the coins and FIRE_ICON.
 */
package com.evverel.communication.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemRewardViewHolder(view: View) : InboxItemViewHolder(view) {
	override fun applyData(item: InboxItem) {
		super.applyData(item)
		val name = Html.escapeHtml(item.initiatedBy.ltrFullName)
		val content = Html.escapeHtml(item.data.text)
		val coins = item.coins
		// Name and content are HTML-escaped first, so only the template's markup and the styling
		// helpers' markup get parsed.
		val actionText = String.format(template, applyLinkColor(name), coins, FIRE_ICON, ThemeUtils.applyBoldStyle(content))
		contentTextView.text = TextUtils.fromHtml(actionText)
		displayTimeAndCoins(item)
	}

	private fun displayTimeAndCoins(item: InboxItem) {
		val coinIconAndPrettyTimeText = itemView.resources.getString(
				R.string.coins_notification_format,
				item.prettyTime,
				item.coins.toString(),
				FIRE_ICON
		)
		timestampTextView.text = coinIconAndPrettyTimeText
	}

	private val template: String
		private get() = context.getString(R.string.notifications_rewards_received_long)

	companion object {
		private const val FIRE_ICON = "\uD83D\uDD25"
	}
}
