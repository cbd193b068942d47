/*
 * A thread entry that keeps the parent's question, user and formatted time, but always renders as
 * the private-chat info message view.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatInfoItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.PRIVATE_CHAT_INFO_MESSAGE

}
