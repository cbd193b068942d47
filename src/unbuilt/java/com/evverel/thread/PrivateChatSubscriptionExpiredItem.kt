/*
 * Models a system row for an expired subscription in a private chat. It pins its view type,
 * replaces the formatted time with a fixed label, and bases equality and hashing on the user and
 * question alone.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class PrivateChatSubscriptionExpiredItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE

    /**
     * Returns a constant instead of TimeFormatter output, so this row's time never depends on the
     * question's createdAt.
     */
    override val prettyTime: String
        get() = "system message"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivateChatSubscriptionExpiredItem) return false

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
        return "PrivateChatSubscriptionExpiredItem(user=$user, wallDataItem=$wallDataItem)"
    }
}
