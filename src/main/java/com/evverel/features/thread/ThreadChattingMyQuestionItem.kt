/*
 * Thread chat row for a question that passes the user and question to ThreadChattingItem and
 * reports the CHATTING_MY_QUESTION view type.
 */
package com.evverel.features.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

data class ThreadChattingMyQuestionItem(private val user: User? = null, private val wallDataItem: WallQuestion = WallQuestion()) : ThreadChattingItem(user, wallDataItem) {

    override fun getViewType(): ThreadItemViewType = ThreadItemViewType.CHATTING_MY_QUESTION
}
