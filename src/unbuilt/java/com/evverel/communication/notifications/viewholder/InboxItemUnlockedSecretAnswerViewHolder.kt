/*
 * Binds an unlocked secret answer notification. The content line combines the link-coloured sender
 * name, UNLOCK_ICON and the bold-styled answer text through a template. The timestamp line is then
 * replaced by the pretty time, the coin count and FIRE_ICON in the shared coins format.
 */
package com.evverel.communication.notifications.viewholder

import android.text.Html
import android.view.View

import com.evverel.R
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.text.TextUtils
import com.evverel.util.theme.ThemeUtils

class InboxItemUnlockedSecretAnswerViewHolder(view: View) : InboxItemViewHolder(view) {

	override fun applyData(item: InboxItem) {
		super.applyData(item)
		val name = Html.escapeHtml(item.initiatedBy.ltrFullName)
		val content = Html.escapeHtml(item.data.text)
		val actionText = String.format(template, applyLinkColor(name), UNLOCK_ICON, ThemeUtils.applyBoldStyle(content))
		contentTextView.text = TextUtils.fromHtml(actionText)
		displayTimeAndCoins(item)
	}

	/**
	 * Read from resources on each access rather than cached.
	 */
	private val template: String
		private get() = context.getString(R.string.notifications_secret_answer_one_text)

	private fun displayTimeAndCoins(item: InboxItem) {
		val unlockIconAndPrettyTimeText = itemView.resources.getString(
				R.string.coins_notification_format,
				item.prettyTime,
				item.coins.toString(),
				FIRE_ICON
		)
		timestampTextView.text = unlockIconAndPrettyTimeText
	}

	companion object {
		private const val UNLOCK_ICON = "\uD83D\uDD13"
		private const val FIRE_ICON = "\uD83D\uDD25"
	}
}
