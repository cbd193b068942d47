/*
 * Builds the notification shown when a secret answer is unlocked. It reads the sender name,
 * question text, question id and avatar from the push bundle, and a tap opens the answer details
 * screen.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.answer.AnswerDetailsActivity

class UnlockedSecretAnswerNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.SECRET_ANSWER

    override fun getMessage(): String {
        // The user_name value, which may be null, fills the first format slot ahead of the symbol
        // and the question text.
        val userId = userId
        val question = data.getString("question")
        return context.getString(
            R.string.notifications_secret_answer_one_text, userId, "\uD83D\uDD13", question
        )
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, AnswerDetailsActivity::class.java)
        // The details screen receives the logged-in user's id from local storage, not an id taken
        // from the bundle.
        intent.putExtra("userIdExtra", localStorage.loggedInUserId)
        intent.putExtra("questionIdExtra", questionId)
        // The back stack is built from the activity's declared parent. The current time, truncated
        // to an Int, is the request code, so pending intents built at different moments get
        // different codes.
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(intent)
            getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
        }
    }

    private val questionId: String? get() = data.getString("id")

    private val userId get() = data.getString("user_name")

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge(): Int = R.drawable.ic_notification_fresh_answers

    override fun getImagePlaceholder(): Int = R.drawable.ic_thread_placeholder
}
