/*
 * Media for one answer piece: type, body text or link, thumbnail and size; the defaults give an
 * empty image.
 */
package com.evverel.answer.data

import com.evverel.model.domain.answer.Answer

data class AnswerMedia(
    val type: Answer.AnswerType = Answer.AnswerType.IMAGE,
    val body: String = "",
    val thumbnailUri: String = "",
    val width: Int = 0,
    val height: Int = 0,
)
