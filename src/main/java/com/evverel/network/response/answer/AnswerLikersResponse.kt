/*
 * Holds a nullable list of liking users, a hasMore flag and an anonymous like count.
 */
package com.evverel.network.response.answer

import com.evverel.model.domain.user.User

data class AnswerLikersResponse(
    val users: List<User>?,
    val hasMore: Boolean,
    val anonymousLikesCount: Int
)
