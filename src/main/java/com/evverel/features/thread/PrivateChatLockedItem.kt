package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatLockedItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType get() = ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE

    /**
     * Constant marker instead of a time, so the question's createdAt is never formatted here.
     */
    override val prettyTime: String get() = SYSTEM_MESSAGE

}
