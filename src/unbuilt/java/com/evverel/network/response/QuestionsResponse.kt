/*
 * Holds a list of wall questions, a hasMore flag and an optional shoutout answer.
 */
package com.evverel.network.response

import com.evverel.model.domain.wall.WallQuestion

data class QuestionsResponse(
    val hasMore: Boolean,
    val questions: List<WallQuestion>,
    val anotherShoutoutAnswer: WallQuestion?
)
