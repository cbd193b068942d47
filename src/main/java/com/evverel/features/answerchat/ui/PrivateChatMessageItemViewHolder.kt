/*
 * Binds a message row for a private chat, coloring it only by whether the current user wrote it
 * and whether it has an author uid. It passes a new User() as the owner and overrides
 * applyBackground, so the base holder's owner-based coloring is replaced. All other binding is
 * inherited.
 */
package com.evverel.features.answerchat.ui

import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User
import com.evverel.util.theme.ThemeUtils

class PrivateChatMessageItemViewHolder(
    private val view: View,
    messageActionListener: ChatAdapter.MessageActionListener
) :
    ChatMessageItemViewHolder(view, User(), messageActionListener) {
    override fun applyBackground(chatMessage: ChatMessage) {
        // isOwn is checked first, so an own message with an empty uid still gets the theme color.
        // Otherwise a missing uid gives black_opacity_30, and any other author gets seaLight.
        @ColorInt val backgroundTextColor = when {
            // It's my chat message
            chatMessage.isOwn -> ContextCompat.getColor(
                view.context,
                ThemeUtils.getInstance().colorForCurrentTheme
            )
            // The message has no author uid
            chatMessage.uid.isNullOrEmpty() -> ContextCompat.getColor(
                view.context,
                R.color.black_opacity_30
            )
            // It's another user's chat message
            else -> ContextCompat.getColor(view.context, R.color.seaLight)
        }
        messageTextView.setBackgroundColor(backgroundTextColor)
    }
}
