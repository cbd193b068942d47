/*
 * Holds one question and an optional similar answer, which may be null.
 */
package com.evverel.network.response

import com.evverel.model.domain.inbox.Question

data class QuestionResponse(
    val question: Question,
    val similarAnswer: Question?
)
