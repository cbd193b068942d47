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

    override val typeId: PushNotificationType
        get() = PushNotificationType.SECRET_ANSWER

    override val message: String
        get() {
            // This value is read from the "user_name" key, not from an id field.
            val userId = userId
            val question = data.getString("question")
            return context.getString(R.string.notifications_secret_answer_one_text, userId, "\uD83D\uDD13", question)
        }

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = Intent(context, AnswerDetailsActivity::class.java).apply {
                // The details screen receives the logged-in user's id together with the question
                // id from "id".
                putExtra("userIdExtra", localStorage.loggedInUserId)
                putExtra("questionIdExtra", questionId)
                putExtra("notificationType", data.getString("stat_id", "unknown"))
            }


            // Builds the parent stack so that Back from answer details goes to its declared parent
            // instead of leaving the app.
            val pendingBuilder = TaskStackBuilder.create(context)
            pendingBuilder.addNextIntentWithParentStack(resultIntent)

            // A time-based request code keeps this PendingIntent separate from earlier ones with
            // different extras. `!!` throws if the builder returns null.
            return pendingBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
        }

    /**
     * Null when "id" is absent, and is then put as a null extra.
     */
    private val questionId: String?
        get() = data.getString("id")

    private val userId: String?
        get() = data.getString("user_name")

    override val imageUrl: String?
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_fire_notification

    override val imagePlaceholder: Int
        get() = R.drawable.ic_empty_avatar
}
