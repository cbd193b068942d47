/*
 * A thread entry that keeps its parent's question, user and time text, but always renders as the
 * inbox question view.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class ThreadChattingInboxItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.CHATTING_INBOX_QUESTION

}
