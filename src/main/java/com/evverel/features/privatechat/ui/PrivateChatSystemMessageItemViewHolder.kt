/*
 * Renders the system rows of a private chat. Every bind sets a label tagged with
 * LEFT_LIGHT_BULB_SIGN, then fills title, body and action button according to the item's view
 * type: subscription expired, chat locked, or another chat active. The two action buttons forward
 * taps to the MessageActionListener, either to activate or to open the chat whose id the item
 * carries, and chatBuddy, fixed at construction, supplies the names. The label doubles as the
 * timestamp that HideableChatMessageInfo can toggle.
 */
package com.evverel.features.privatechat.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.HideableChatMessageInfo
import com.evverel.extensions.setVisible
import com.evverel.features.answerchat.ui.ChatAdapter
import com.evverel.features.thread.PrivateChatAnotherChatActiveItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.features.thread.ThreadItemViewType
import com.evverel.model.domain.user.User
import com.evverel.util.click.OnSingleClickListener

class PrivateChatSystemMessageItemViewHolder(
    view: View,
    private val chatBuddy: User?,
    private val messageActionListener: ChatAdapter.MessageActionListener
) : BaseViewHolder<ThreadItemInterface>(view), HideableChatMessageInfo {

    private val systemMessage: AppCompatTextView = view.findViewById(R.id.systemMessageText)
    private val title: AppCompatTextView = view.findViewById(R.id.systemMessageTitle)
    private val body: AppCompatTextView = view.findViewById(R.id.systemMessageBody)
    private val actionButton: AppCompatTextView = view.findViewById(R.id.systemMessageButton)

    override fun applyData(item: ThreadItemInterface) {
        val infoMessage = context.getString(R.string.misc_messages_system_message, LEFT_LIGHT_BULB_SIGN)
        val spannableString = SpannableString(infoMessage)
        // The span covers UTF-16 indices 0 and 1, the length of LEFT_LIGHT_BULB_SIGN as written,
        // so it colours that sign only if the resource text starts with it; text shorter than two
        // units makes setSpan throw.
        spannableString.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        systemMessage.text = spannableString

        // Any other view type sets only the label, leaving title, body and button as the previous
        // bind left them.
        when (item.getViewType()) {
            ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE -> applySubscriptionExpiredMessage()
            ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE -> applyChatLockedMessage()
            ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE -> {
                // Items of this view type must be PrivateChatAnotherChatActiveItem, or the cast
                // throws ClassCastException.
                applyAnotherChatActiveMessage(item as PrivateChatAnotherChatActiveItem)
            }
            else -> {
            }
        }
    }

    private fun applySubscriptionExpiredMessage() {
        // With no chatBuddy the title uses the anonymous profile label and the body switches to a
        // resource that takes only RIGHT_POINTED_FINGER.
        if (chatBuddy != null) {
            title.text = context.getString(
                R.string.private_chat_subscription_expired_title_open,
                chatBuddy.fullName
            )
            val bodyText = context.getString(
                R.string.private_chat_subscription_expired_body_open,
                RIGHT_POINTED_FINGER,
                chatBuddy.fullName
            )
            val spannable = SpannableString(bodyText)
            // Same two-unit span as the label, sized for RIGHT_POINTED_FINGER at the start of the
            // body text.
            spannable.setSpan(
                ForegroundColorSpan(Color.WHITE),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            body.text = spannable
        } else {
            title.text = context.getString(
                R.string.private_chat_subscription_expired_title_open,
                context.getString(R.string.profile_anonymous)
            )
            val bodyText =
                context.getString(R.string.private_chat_subscription_expired_body_anon, RIGHT_POINTED_FINGER)
            val spannable = SpannableString(bodyText)
            spannable.setSpan(
                ForegroundColorSpan(Color.WHITE),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            body.text = spannable
        }
        actionButton.setVisible(true)
        actionButton.text = context.getString(R.string.misc_messages_activate)
        actionButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                messageActionListener.onActivateAction()
            }
        })
    }

    /**
     * Title and body come only from resources; the button is hidden because this row offers no
     * action.
     */
    private fun applyChatLockedMessage() {
        title.text = context.getString(R.string.private_chat_locked_title, WARNING_SIGN)
        body.text = context.getString(R.string.private_chat_locked_body)
        actionButton.setVisible(false)
    }

    private fun applyAnotherChatActiveMessage(item: PrivateChatAnotherChatActiveItem) {
        // For the non-initiator a title is shown whose resource depends on chatBuddy.genderId:
        // exactly 1 picks the herself string, any other value the himself string.
        if (!item.isInitiator) {
            title.setVisible(true)
            if (chatBuddy!!.genderId == 1) {
                title.text = context.getString(
                    R.string.private_chat_initiator_revealed_herself,
                    chatBuddy.fullName,
                    PARTY_POPPER_SIGN
                )
            } else {
                title.text = context.getString(
                    R.string.private_chat_initiator_revealed_himself,
                    chatBuddy.fullName,
                    PARTY_POPPER_SIGN
                )
            }
        } else {
            // The initiator sees no title, only the body and button.
            title.setVisible(false)
        }
        // Both branches need chatBuddy here, so a null buddy throws NullPointerException at this
        // !! even when the title was hidden.
        body.text = context.getString(
            R.string.private_chat_initiator_revealed_body,
            chatBuddy!!.fullName
        )
        actionButton.setVisible(true)
        actionButton.text = context.getString(R.string.private_chat_open_chat)
        actionButton.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                messageActionListener.onOpenChatAction(item.chatId)
            }
        })
    }

    override fun setUserInfoVisibility(visible: Boolean) {
        // no user info is present in this message, do not implement
    }

    override fun setTimestampVisibility(visible: Boolean) {
        // no date is present in this message, the system message label is toggled instead
        systemMessage.setVisible(visible)
    }

    /**
     * Each sign is passed only as a format argument to string resources, never shown on its own.
     */
    companion object {
        private const val WARNING_SIGN = "\u26A0\uFE0F"
        private const val PARTY_POPPER_SIGN = "\uD83C\uDF89"
        private const val LEFT_LIGHT_BULB_SIGN = "\uD83D\uDCA1"
        private const val RIGHT_POINTED_FINGER = "\uD83D\uDC49"
    }
}
