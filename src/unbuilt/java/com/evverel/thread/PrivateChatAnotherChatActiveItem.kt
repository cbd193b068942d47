/*
 * Models a system row in a thread marking that another chat is active. It carries a chat id and an
 * initiator flag on top of the user and question that ThreadChattingItem holds. It pins its view
 * type and shows a fixed label instead of a formatted time. Equality and hashing cover all four
 * constructor values.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class PrivateChatAnotherChatActiveItem(
    val chatId: String,
    val isInitiator: Boolean,
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE

    override val prettyTime: String
        get() = "system message"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateChatAnotherChatActiveItem) return false

        if (chatId != other.chatId) return false
        if (isInitiator != other.isInitiator) return false
        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chatId.hashCode()
        // The flag adds 1 or 0, so with a chatId hash of h and isInitiator true the running result
        // here is 31*h + 1.
        result = 31 * result + (if (isInitiator) 1 else 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + wallDataItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrivateChatAnotherChatActiveItem(chatId=$chatId, isInitiator=$isInitiator, user=$user, wallDataItem=$wallDataItem)"
    }
}
