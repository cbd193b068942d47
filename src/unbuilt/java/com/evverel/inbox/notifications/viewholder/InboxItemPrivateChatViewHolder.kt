/*
 * Extends the chat row for private chats. After the chat binding it always shows a private-chat
 * label, hides the sender container only when there is neither an initiator uid nor any message,
 * and makes a tap open the private chat. The user's own last message is wrapped in a localized
 * string before the usual bold-when-new step.
 */
package com.evverel.inbox.notifications.viewholder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.evverel.R
import com.evverel.core.adapter.clickactions.Action
import com.evverel.core.adapter.clickactions.OpenPrivateChatAction
import com.evverel.extensions.visible
import com.evverel.model.domain.inbox.InboxItem
import com.evverel.util.theme.ThemeUtils

internal class InboxItemPrivateChatViewHolder(view: View) : InboxItemChatViewHolder(view) {

    private val tvPrivateChatLabel: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabel)
    private val tvPrivateChatLabelDot: AppCompatTextView = view.findViewById(R.id.tvPrivateChatLabelDot)
    private val notificationFromContainer: LinearLayout = view.findViewById(R.id.notificationFromContainer)

    /**
     * Runs after the chat binding, so these label and container settings override it.
     */
    override fun applyData(item: InboxItem) {
        super.applyData(item)
        applyPrivateChatLabel()
        applyNotificationFromContainer(item)
    }

    private fun applyPrivateChatLabel() {
        // Both label views are set visible on every bind, and no branch hides them.
        tvPrivateChatLabelDot.visible = true
        tvPrivateChatLabel.visible = true
        tvPrivateChatLabel.text = context.getString(
            R.string.private_chat_inbox_label,
            String(Character.toChars(0x1F512)) //lock icon
        )
    }

    private fun applyNotificationFromContainer(item: InboxItem) {
        // Hidden only when both conditions hold; e.g. an empty uid with 3 messages still shows the
        // container.
        if (item.initiatedBy.uid.isEmpty() && item.data.messagesCount == 0) {
            notificationFromContainer.visible = false
        } else {
            notificationFromContainer.visible = true
        }
    }

    override fun getItemAction(item: InboxItem): Action<Context> {
        return OpenPrivateChatAction(item)
    }

    /**
     * Replaces the parent's version but repeats its bold-when-new step, so for new items the
     * own-message wrapper is bolded and HTML-parsed too.
     */
    override fun getAnswerText(item: InboxItem): CharSequence {
        val ownMessage = item.data.isOwn
        val text = if (ownMessage)
            context.getString(R.string.private_chat_inbox_own_last_message, item.data.text)
        else
            item.data.text
        return if (item.isNew) {
            Html.fromHtml(ThemeUtils.applyBoldStyle(text))
        } else {
            text
        }
    }
}
