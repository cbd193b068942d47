/*
 * Models a system row for a locked private chat. It pins the view type, shows a fixed label in
 * place of the question's formatted time, and compares and hashes by user and question only.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class PrivateChatLockedItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE

    override val prettyTime: String
        get() = "system message"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This class is final, so the check admits only other locked items. A base
        // ThreadChattingItem holding the same user and question is never equal to it.
        if (other !is PrivateChatLockedItem) return false

        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + wallDataItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrivateChatLockedItem(user=$user, wallDataItem=$wallDataItem)"
    }
}
