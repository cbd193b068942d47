/*
 * Pairs a question with an optional similar answer, which may be null.
 */
package com.evverel.network.response.question

import com.evverel.model.domain.inbox.Question

data class QuestionResponse(
    val question: Question,
    val similarAnswer: Question?
)
