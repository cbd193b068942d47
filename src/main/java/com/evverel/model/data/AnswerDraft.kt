/*
 * Immutable record pairing an answer's text with its question's id, type and wording.
 */
package com.evverel.model.data

data class AnswerDraft(
    val questionId: String,
    val questionType: String,
    val questionText: String,
    val answerText: String
)
