/*
 * Page of answer likers, with a more-pages flag and an anonymous likes count.
 */
package com.evverel.network.response

import com.evverel.model.domain.user.User

data class AnswerLikersResponse(
    val users: List<User>?,
    val hasMore: Boolean,
    val anonymousLikesCount: Int
)
