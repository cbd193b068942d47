package com.evverel.features.wall

import com.evverel.model.domain.wall.AnswerThread

interface WallCardItem {

    val answerThread: AnswerThread?

    val answerUserId: String

    val isPromoted: Boolean

    val isLikedByFriend: Boolean

    val itemId: String

    /**
     * A null questionId is accepted.
     */
    fun isInThread(questionId: String?): Boolean
}
