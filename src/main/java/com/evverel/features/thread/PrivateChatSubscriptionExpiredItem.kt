package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatSubscriptionExpiredItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    /**
     * Fixed view type whoever asked or answered, and whatever media the answer holds.
     */
    override val viewType: ThreadItemViewType get() = ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE

    override val prettyTime: String get() = SYSTEM_MESSAGE

}
