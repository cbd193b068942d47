/*
 * Response data for a private chat. It exposes its messages as list items, and the server's state
 * string is read through exact-match flags.
 */
package com.evverel.network.response.chat

import com.evverel.features.answerchat.ui.ChatListItem
import com.evverel.features.thread.ThreadItemInterface
import com.evverel.model.domain.chat.ChatMessage
import com.evverel.model.domain.user.User

data class PrivateChatResponse(
        val id: String,
        val messages: List<ChatMessage>?,
        val state: String,
        val isAnonymous: Boolean,
        val isActivated: Boolean,
        val isInitiator: Boolean,
        val user: User?,
        val openChatId: String,
        val hasOlder: Boolean) {

    val chatMessageItems: List<ThreadItemInterface>
        get() {
            val messageItems = ArrayList<ThreadItemInterface>()

            messages?.forEach {
                messageItems.add(ChatListItem(it))
            }

            return messageItems
        }

    /**
     * Each flag compares the full string with no case folding, so any state outside these four
     * makes all of them false.
     */
    val isChatNew: Boolean
        get() = state == "new"

    val isChatLocked: Boolean
        get() = state == "locked"

    val isChatDisabledAfterReveal: Boolean
        get() = state == "disabled_after_reveal"

    val isChatDeleted: Boolean
        get() = state == "deleted"
}
