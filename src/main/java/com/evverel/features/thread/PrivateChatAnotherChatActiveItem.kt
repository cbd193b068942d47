/*
 * A thread list entry for the case where another chat is already active. It carries a chat id and
 * an initiator flag, and it always renders as a fixed system-message view.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatAnotherChatActiveItem(
    val chatId: String,
    val isInitiator: Boolean,
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.PRIVATE_CHAT_ANOTHER_CHAT_ACTIVE_SYSTEM_MESSAGE

    /**
     * A constant label replaces the formatted creation time, so this row shows no timestamp.
     */
    override fun getPrettyTime(): String = SYSTEM_MESSAGE

}
