/*
 * A thread entry for a locked private chat. It fixes the view type to the locked system message
 * and swaps the timestamp for a constant label.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class PrivateChatLockedItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.PRIVATE_CHAT_LOCKED_SYSTEM_MESSAGE

    override fun getPrettyTime(): String = SYSTEM_MESSAGE

}
