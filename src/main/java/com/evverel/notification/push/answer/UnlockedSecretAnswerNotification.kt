/*
 * Builds the notification shown when a secret answer is unlocked. Tapping it opens
 * AnswerDetailsActivity directly, with a synthetic back stack. The question id comes from the
 * payload's id entry, and the user id extra comes from local storage rather than from the payload.
 */
package com.evverel.notification.push.answer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.features.answer.AnswerDetailsActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class UnlockedSecretAnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.SECRET_ANSWER

    override fun getMessage(): String
        {
            // The userId getter reads the user_name entry, so this value is the name text that
            // fills the first format argument.
            val userId = userId
            val question = data.getString("question")
            return context.getString(R.string.notifications_secret_answer_one_text, userId, "\uD83D\uDD13", question)
        }

    override fun getPendingIntent(): PendingIntent
        {
            val resultIntent = Intent(context, AnswerDetailsActivity::class.java).apply {
                // The logged-in user's id is sent, not a payload value, so the details screen is
                // scoped to the local account.
                putExtra("userIdExtra", localStorage.getLoggedInUserId())
                putExtra("questionIdExtra", questionId)
                putExtra("notificationType", this@UnlockedSecretAnswerNotification.data.getString("stat_id", "unknown"))
            }


            val pendingBuilder = TaskStackBuilder.create(context)
            // Adding the parent stack means that pressing back from the details screen returns to
            // the activity's declared parent instead of leaving the app.
            pendingBuilder.addNextIntentWithParentStack(resultIntent)

            // Using the current time truncated to Int as the request code gives each notification
            // its own PendingIntent rather than replacing an earlier one; the result is asserted
            // non-null.
            return pendingBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
        }

    private val questionId: String?
        get() = data.getString("id")

    private val userId: String?
        get() = data.getString("user_name")

    override fun getImageUrl(): String?
        = data.getString("user_avatar", "")

    override fun getBadge(): Int
        = R.drawable.ic_fire_notification

    override fun getImagePlaceholder(): Int
        = R.drawable.ic_empty_avatar
}
