/*
 * One answer part: a text body or a video link and its thumbnail.
 */
package com.evverel.answer.data

import com.evverel.model.domain.answer.Answer

data class AnswerSubItem(
    val type: Answer.AnswerType = Answer.AnswerType.TEXT,
    val body: String = "",
    val videoLink: String = "",
    val videoThumbnail: String = ""
)
