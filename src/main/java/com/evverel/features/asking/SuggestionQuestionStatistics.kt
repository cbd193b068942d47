/*
 * Maps two flags of a suggestion question to fixed string labels: the question type is anon or
 * open, and the result is send or close.
 */
package com.evverel.features.asking

data class SuggestionQuestionStatistics(
        private val isAnonymous: Boolean,
        private val isSend: Boolean
) {
    val questionType: String
        get() {
            return if (isAnonymous) QUESTION_ANON
            else QUESTION_OPEN
        }

    val result: String
        get() {
            return if (isSend) RESULT_SEND
            else RESULT_CLOSE
        }

    companion object {
        val QUESTION_OPEN = "open"
        val QUESTION_ANON = "anon"
        val RESULT_SEND = "send"
        val RESULT_CLOSE = "close"
    }
}
