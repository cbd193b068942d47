/*
 * Specialises the chat row for private chats. The parent binding runs first and produces the
 * message text through the overridden getAnswerText. After that, the private-chat label with
 * LOCK_ICON is always shown, and the sender line is shown only when the initiator has a uid.
 * Clicking opens the private chat by entity id and initiator uid.
 */
package com.evverel.communication.notifications.viewholder

import android.content.Context
import android.text.Html
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.adapter.clickactions.Action
import com.evverel.core.adapter.clickactions.OpenPrivateChatAction
import com.evverel.extensions.setVisible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.theme.ThemeUtils

class InboxItemPrivateChatViewHolder(view: View) : InboxItemChatViewHolder(view) {

    private val tvPrivateChatLabel: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabel)
    private val tvPrivateChatLabelDot: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabelDot)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyPrivateChatLabel()
        setNotificationFromVisibility(item)
    }

    private fun applyPrivateChatLabel() {
        setVisible(tvPrivateChatLabelDot, true)
        setVisible(tvPrivateChatLabel, true)
        tvPrivateChatLabel.text = context.getString(R.string.private_chat_inbox_label, LOCK_ICON)
    }

    private fun setNotificationFromVisibility(item: InboxItem) {
        // An empty uid hides notificationFrom even though the parent has already filled in the
        // member names.
        if (item.initiatedBy.uid.isEmpty()) {
            setVisible(notificationFrom, false)
        } else {
            setVisible(notificationFrom, true)
        }
    }

    override fun getItemAction(item: InboxItem): Action<Context?> {
        return OpenPrivateChatAction(item.entityId, item.initiatedBy.uid, "PCH_expired_initiator")
    }

    override fun getAnswerText(item: InboxItem): CharSequence {
        // Own messages are wrapped in the own-last-message string before any styling, so the
        // escaping and bold styling below apply to the whole wrapped text.
        var answerText: CharSequence = if (item.data.isOwn) {
            context.getString(R.string.private_chat_inbox_own_last_message, item.data.text)
        } else {
            item.data.text
        }

        // Same new/unread rule as InboxItemChatViewHolder.getAnswerText.
        if ((AppConfiguration.instance().isReadUnreadForAnswersEnabled && !item.read) || item.isNew) {
            if (item.data.messagesCount > 0) {
                newIndicator.text = context.getString(R.string.in_app_notification_chat, item.data.messagesCount)
            }
            answerText = Html.fromHtml(ThemeUtils.applyBoldStyle(Html.escapeHtml(answerText)))
        }
        return answerText
    }

    companion object {

        private const val LOCK_ICON = "\uD83D\uDD12"
    }
}
