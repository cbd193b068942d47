/*
 * Answer fragment value; defaults make an empty TEXT item without video.
 */
package com.evverel.answer

data class AnswerSubItem(
        val type: Answer.AnswerType = Answer.AnswerType.TEXT,
        val body: String = "",
        val videoLink: String = "",
        val videoThumbnail: String = ""
)
