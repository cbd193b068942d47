/*
 * Models an inbox question row in a chat thread. It keeps the base item's question id and
 * formatted time. Its view type is fixed rather than chosen from the answer, and equality covers
 * the user and question.
 */
package com.evverel.thread

import com.evverel.model.domain.user.User
import com.evverel.model.domain.wall.WallQuestion

class ThreadChattingInboxItem(
    private val user: User? = null,
    private val wallDataItem: WallQuestion = WallQuestion()
) : ThreadChattingItem(user, wallDataItem) {

    /**
     * Because the type is fixed, the self flag and answer state that the base class inspects have
     * no effect on this row's layout.
     */
    override val viewType: ThreadItemViewType
        get() = ThreadItemViewType.CHATTING_INBOX_QUESTION

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadChattingInboxItem) return false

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
        return "ThreadChattingInboxItem(user=$user, wallDataItem=$wallDataItem)"
    }
}
