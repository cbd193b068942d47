/*
 * Describes an answer's media item. By default it is an image with an empty body, an empty
 * thumbnail and zero size.
 */
package com.evverel.features.answer.data

import com.evverel.model.domain.answer.Answer

data class AnswerMedia(
    val type: Answer.AnswerType = Answer.AnswerType.IMAGE,
    val body: String = "",
    val thumbnailUri: String = "",
    val width: Int = 0,
    val height: Int = 0
)
