/*
 * Models a fixed info row in a private chat thread. The question id and formatted time come from
 * ThreadChattingItem, but the view type is pinned, and equality and hashing cover only the user
 * and question.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class PrivateChatInfoItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.PRIVATE_CHAT_INFO_MESSAGE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateChatInfoItem) return false

        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    override fun hashCode(): Int {
        // A null user counts as 0, so with no user the final hash is just the question's own hash.
        var result = user?.hashCode() ?: 0
        result = 31 * result + wallDataItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrivateChatInfoItem(user=$user, wallDataItem=$wallDataItem)"
    }
}
