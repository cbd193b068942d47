/*
 * Maps a question's anonymity and recipient count to the two labels sent with the ask-question
 * statistics event.
 */
package com.evverel.asking

class AskQuestionStatistics(
    private val isAnonymous: Boolean,
    private val targetAudienceCount: Int
) {
    fun questionType(): String {
        return if (targetAudienceCount == 1) {
            if (isAnonymous) "personal_anon" else "personal_open"
        } else {
            if (isAnonymous) "mass_anon" else "mass_open"
        }
    }

    fun deliveryAmount(): String {
        // Bounds are inclusive: 5 gives "2..5", 50 gives "26..50" and 51 gives "50+".
        return when (targetAudienceCount) {
            1 -> "1"
            in 2..5 -> "2..5"
            in 6..25 -> "6..25"
            in 26..50 -> "26..50"
            else -> "50+"
        }
    }
}
