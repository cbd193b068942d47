/*
 * Extends the anonymous coin-question notification by quoting the question text in the message
 * when the push data carries one.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class AnonQuestionWithCoinsAndTextNotification(context: Context, data: Bundle) :
    AnonQuestionWithCoinsNotification(context, data) {

    override fun getMessage(): String {
        val coins = data.getString("coins")
        val question = data.getString("question")
        // With no question the parent's string is used with only coins and the same trailing
        // symbol; a missing coins value is passed as null in either branch.
        return if (question != null) {
            context.getString(
                R.string.notifications_questions_you_have_received_a_new_anonymous_question_with_text_android,
                question, "\uD83D\uDE48", coins, "\uD83D\uDD25"
            )
        } else {
            context.getString(
                R.string.notifications_questions_you_have_received_a_new_anonymous_question_android,
                coins, "\uD83D\uDD25"
            )
        }
    }
}
