/*
 * Builds a notification saying a secret answer was unlocked, whose message fills one format string
 * with user_name, a fixed symbol and the question text. Tapping opens AnswerDetailsActivity for
 * the logged-in user and the question from "id", with TaskStackBuilder placing the manifest parent
 * activities beneath it so Back stays in the app.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.answer.AnswerDetailsActivity

class UnlockedSecretAnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.SECRET_ANSWER

    override fun getMessage(): String {
        val userId = getUserId()
        val questionText = data.getString("question")
        return context.getString(R.string.notifications_secret_answer_one_text, userId, "\uD83D\uDD13", questionText)
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, AnswerDetailsActivity::class.java)
        intent.putExtra("userIdExtra", getLocalStorage().getLoggedInUserId())
        intent.putExtra("questionIdExtra", getQuestionId())
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // The current time in millis, cast to Int, gives a request code that differs between
        // calls, so pending intents made at different times stay separate. FLAG_UPDATE_CURRENT
        // replaces the extras when the codes match.
        val resultPendingIntent = stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)
        return resultPendingIntent!!
    }

    private fun getQuestionId(): String? = data.getString("id")

    private fun getUserId(): String? = data.getString("user_name")

    override fun getImageUrl() = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_fire_notification

    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar
}
