/*
 * Formats the message for a public question push that names the sender and includes the question
 * text and coins. Everything else is inherited from PublicQuestionWithCoinsNotification.
 */
package com.evverel.notification.push.question

import android.content.Context
import android.os.Bundle

import com.evverel.R

class PublicQuestionWithCoinsAndTextNotification(
    context: Context, data: Bundle
) : PublicQuestionWithCoinsNotification(context, data) {

    override fun getMessage(): String {
        val name = data.getString("user_name")
        val coins = data.getString("coins")
        val question = data.getString("question")

        // The arguments run name, question, coins, then a fixed escaped string. This order must
        // match the resource's placeholders.
        return context.getString(
            R.string.notifications_questions_you_have_received_a_new_question_with_text_with_coins_android,
            name,
            question,
            coins,
            "\uD83D\uDD25"
        )
    }
}
