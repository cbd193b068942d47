/*
 * Holds one page of users who liked an answer, plus anonymous likes.
 */
package com.evverel.answer.data

import com.evverel.user.User

data class AnswerLikersResponse(
        val users: List<User>?,
        val hasMore: Boolean,
        val anonLikeCount: Int
)
