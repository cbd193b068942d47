/*
 * Maps a question's anonymity and recipient count to the two labels sent with the ask-question
 * statistics event.
 */
package com.evverel.features.asking

class AskQuestionStatistics(private val isAnonymous: Boolean, private val targetAudienceCount: Int) {

    fun questionType(): String = if (targetAudienceCount == 1) {
        if (isAnonymous) "personal_anon" else "personal_open"
    } else {
        if (isAnonymous) "mass_anon" else "mass_open"
    }

    fun deliveryAmount(): String = when {
        targetAudienceCount == 1 -> "1"
        // The buckets are inclusive ranges. For example, 25 recipients gives "6..25", 50 gives
        // "26..50", and 51 gives "50+".
        targetAudienceCount in 2..5 -> "2..5"
        targetAudienceCount in 6..25 -> "6..25"
        targetAudienceCount in 26..50 -> "26..50"
        else -> "50+"
    }
}
