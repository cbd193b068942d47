/*
 * Extends the anonymous coin-question notification so that the question's text is included when
 * the push carries one.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

internal class AnonQuestionWithCoinsAndTextNotification(context: Context, data: Bundle) : AnonQuestionWithCoinsNotification(context, data) {
    override val message: String
        get() {
            val coins = data.getString("coins")
            val question = data.getString("question")
            // With a question, the longer format takes the question, coins and two fixed
            // characters; with none, let yields null and the coins-only format is used.
            val message = question?.let {
                context.getString(
                    R.string.notifications_questions_you_have_received_a_new_anonymous_question_with_text_android,
                    question,
                    "\uD83D\uDE48",
                    coins,
                    "\uD83D\uDD25"
                )
            }
            return message ?: context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question_android, coins, "\uD83D\uDD25")
        }
}
