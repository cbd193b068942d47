/*
 * Coin-question notification whose message also includes the question text. The user name,
 * question, coin count and a fire emoji fill the string's format arguments. Each value is read
 * without a default, so a missing key passes null into the format.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

internal class PublicQuestionWithCoinsAndTextNotification(context: Context, data: Bundle) :
    PublicQuestionWithCoinsNotification(context, data) {

    override val message: String get() {
        val userName = data.getString("user_name")
        val coins = data.getString("coins")
        val question = data.getString("question")
        return context.getString(R.string.notifications_questions_you_have_received_a_new_question_with_text_with_coins_android, userName, question, coins, "🔥")
    }
}
