/*
 * Builds the message for an anonymous question push that carries coins and may carry the question
 * text. The type, tap intent, badge and images are inherited unchanged from
 * AnonQuestionWithCoinsNotification.
 */
package com.evverel.notification.push.question

import android.content.Context
import android.os.Bundle

import com.evverel.R

class AnonQuestionWithCoinsAndTextNotification(
    context: Context,
    data: Bundle
) : AnonQuestionWithCoinsNotification(context, data) {

    override fun getMessage(): String {
        val coins = data.getString("coins")
        val question = data.getString("question")
        // Without a question key the text falls back to the parent's coins-only message, with the
        // same resource and arguments.
        return question?.let {
            context.getString(
                R.string.notifications_questions_you_have_received_a_new_anonymous_question_with_text_android,
                it,
                "\uD83D\uDE48", coins, "\uD83D\uDD25"
            )
        } ?: context.getString(
            R.string.notifications_questions_you_have_received_a_new_anonymous_question_android,
            coins,
            "\uD83D\uDD25"
        )
    }
}
