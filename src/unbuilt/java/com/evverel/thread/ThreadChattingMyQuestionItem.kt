/*
 * Models a row for the current user's own question. It pins CHATTING_MY_QUESTION instead of the
 * answer-based choice in ThreadChattingItem, keeps the inherited time and id, and compares by user
 * and question.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class ThreadChattingMyQuestionItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.CHATTING_MY_QUESTION

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadChattingMyQuestionItem) return false

        if (user != other.user) return false
        if (wallDataItem != other.wallDataItem) return false

        return true
    }

    /**
     * This uses the same formula as the base class, so equal items of this class hash alike.
     */
    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        result = 31 * result + wallDataItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThreadChattingMyQuestionItem(user=$user, wallDataItem=$wallDataItem)"
    }
}
