/*
 * A thread entry shown when a private chat subscription has expired. It always uses the expired
 * system-message view and returns a constant label in place of a formatted time.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatSubscriptionExpiredItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.PRIVATE_CHAT_SUBSCRIPTION_EXPIRED_SYSTEM_MESSAGE

    override fun getPrettyTime(): String = SYSTEM_MESSAGE

}
