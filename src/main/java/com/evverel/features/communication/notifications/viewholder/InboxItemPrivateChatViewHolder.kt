/*
 * Specialises the chat row for private chats. After the chat binding it always shows the
 * private-chat label with a fixed symbol, and hides the sender name when the initiator's uid is
 * empty. A tap opens the private chat by entity id and initiator uid. getAnswerText wraps the
 * user's own messages in a string template and uses the same unread rule as the parent.
 */
package com.evverel.features.communication.notifications.viewholder

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.Action
import com.evverel.core.clickactions.OpenPrivateChatAction
import com.evverel.extensions.setVisible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.theme.ThemeUtils

class InboxItemPrivateChatViewHolder(view: View) : InboxItemChatViewHolder(view) {

    private val tvPrivateChatLabel: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabel)
    private val tvPrivateChatLabelDot: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabelDot)

    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyPrivateChatLabel()
        // Runs after the chat binding has filled notificationFrom, so only its visibility is
        // decided here.
        setNotificationFromVisibility(item)
    }

    private fun applyPrivateChatLabel() {
        // Shown unconditionally, since every row this holder binds is a private chat.
        tvPrivateChatLabelDot.setVisible(true)
        tvPrivateChatLabel.setVisible(true)
        tvPrivateChatLabel.text = context.getString(R.string.private_chat_inbox_label, "\uD83D\uDD12")
    }

    private fun setNotificationFromVisibility(item: InboxItem) {
        // An empty initiator uid hides the name row; any non-empty uid shows it again, which
        // matters when the holder is rebound.
        if (item.getInitiatedBy().uid.isEmpty()) {
            notificationFrom.setVisible(false)
        } else {
            notificationFrom.setVisible(true)
        }
    }

    override fun getItemAction(item: InboxItem): Action<Context> {
        // The initiator uid is passed as is, so it is empty in the same case that hides the name
        // row.
        return OpenPrivateChatAction(item.entityId, item.getInitiatedBy().uid, "PCH_expired_initiator")
    }

    override fun getAnswerText(item: InboxItem): CharSequence {
        // This plain version is not HTML-encoded, because it reaches the view without any HTML
        // parsing.
        val text = if (item.data.isOwn) {
            context.getString(R.string.private_chat_inbox_own_last_message, item.data.text)
        } else {
            item.data.text
        }
        var answerText: CharSequence = text
        // Same grouping as the parent: (enabled && !read) || isNew.
        if (AppConfiguration.instance().isReadUnreadForAnswersEnabled && !item.read || item.isNew) {
            if (item.data.messagesCount > 0) {
                newIndicator.text =
                    context.getString(R.string.in_app_notification_chat, item.data.messagesCount)
            }
            // The raw message is encoded again, not reused from text, so the own-message
            // template's markup stays intact while markup inside the message shows literally.
            val encodedMessage = TextUtils.htmlEncode(item.data.text)
            val htmlText = if (item.data.isOwn) {
                context.getString(R.string.private_chat_inbox_own_last_message, encodedMessage)
            } else {
                encodedMessage
            }
            answerText = Html.fromHtml(ThemeUtils.applyBoldStyle(htmlText))
        }
        return answerText
    }

}
