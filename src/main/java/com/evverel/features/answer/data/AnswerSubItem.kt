/*
 * Holds one piece of an answer; each field defaults to TEXT or an empty string.
 */
package com.evverel.features.answer.data

import com.evverel.model.domain.answer.Answer

data class AnswerSubItem(
  val type: Answer.AnswerType = Answer.AnswerType.TEXT,
  val body: String = "",
  val videoLink: String = "",
  val videoThumbnail: String = ""
)
