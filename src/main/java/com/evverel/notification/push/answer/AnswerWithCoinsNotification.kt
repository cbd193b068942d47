package com.evverel.notification.push.answer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class AnswerWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    /**
     * Reports the same ANSWER type as AnswerNotification, though the routing and text differ.
     */
    override val typeId: PushNotificationType
        get() = PushNotificationType.ANSWER

    override val message: String
        get() {
            val userName = data.getString("user_name")
            val question = data.getString("question")
            // May be null; it is formatted as is when a question exists.
            val coins = data.getString("coins")
            var message: String? = null
            // The coin-bearing text is used only when a question is present.
            if (question != null) {
                message = context.getString(R.string.notifications_answers_just_answered_android, userName, question, coins, "\uD83D\uDD25")
            }

            // `getString` returns non-null, so this fallback runs only when "question" is absent.
            if (message == null) {
                message = context.getString(R.string.notifications_answers_one_no_text, userName)
            }

            return message
        }

    val resultIntent: Intent
        get() {
            // Opens the notifications screen, not the inbox.
            val resultIntent: Intent = BaseMainActivity.getNotificationsIntent(context, 0).apply {
                putExtra("notificationType", data.getString("stat_id", "unknown"))
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            return resultIntent
        }

    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_answer_notification

    override val imagePlaceholder: Int
        get() = R.drawable.ic_empty_avatar
}
