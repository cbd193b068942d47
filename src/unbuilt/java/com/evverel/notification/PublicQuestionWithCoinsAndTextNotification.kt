/*
 * Variant of the public question with coins notification that also puts the question text into the
 * message. Everything else, including the tap target, badge and images, is inherited unchanged.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class PublicQuestionWithCoinsAndTextNotification(context: Context, data: Bundle)
    : PublicQuestionWithCoinsNotification(context, data) {

    override fun getMessage(): String {
        val userName = data.getString("user_name")
        val coins = data.getString("coins")
        val question = data.getString("question")
        return context.getString(
            R.string.notifications_questions_you_have_received_a_new_question_with_text_with_coins_android,
            userName, question, coins, "\ud83d\udd25")
    }
}
