/*
 * Carries one page of wall questions, a flag saying whether more exist, and an optional extra
 * shoutout answer.
 */
package com.evverel.network.response.question

import com.evverel.model.domain.wall.WallQuestion

data class QuestionsResponse(
    val hasMore: Boolean,
    val questions: List<WallQuestion>,
    val anotherShoutoutAnswer: WallQuestion?
)
