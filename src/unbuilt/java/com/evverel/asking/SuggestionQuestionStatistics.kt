/*
 * Turns two flags about a suggested question into fixed labels: "anon" or "open" for the question
 * type, and "send" or "close" for the result. Equality and hashing use only those two flags.
 */
package com.evverel.asking

class SuggestionQuestionStatistics(
    private val isAnonymous: Boolean,
    private val isSend: Boolean
) {
    val questionType: String
        get() = if (isAnonymous) QUESTION_ANON else QUESTION_OPEN

    val result: String
        get() = if (isSend) RESULT_SEND else RESULT_CLOSE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionQuestionStatistics) return false
        return isAnonymous == other.isAnonymous && isSend == other.isSend
    }

    override fun hashCode(): Int {
        var result = if (isAnonymous) 1 else 0
        // For example, anonymous and not sent hash to 31*1+0 = 31, and both flags true hash to 32.
        result = 31 * result + if (isSend) 1 else 0
        return result
    }

    override fun toString(): String =
        "SuggestionQuestionStatistics(isAnonymous=$isAnonymous, isSend=$isSend)"

    companion object {
        private const val QUESTION_ANON = "anon"
        private const val QUESTION_OPEN = "open"
        private const val RESULT_SEND = "send"
        private const val RESULT_CLOSE = "close"
    }
}
