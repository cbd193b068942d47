package com.evverel.notification.push.answer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class AnswerRewardNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.ANSWER_REWARD

    /**
     * Missing "question" and "coins" become empty strings. "user_name" may be null.
     */
    override val message: String
        get() {
        val userName = data.getString("user_name")
        val question = data.getString("question", "")
        val coins = data.getString("coins", "")
        // The argument order (name, coins, emoji, question) must match the placeholders in this
        // string resource.
        return context.getString(R.string.notifications_rewards_received_long, userName, coins, "\uD83D\uDD25", question)
    }

    val resultIntent: Intent
        get() {
            // Opens the notifications screen rather than the inbox, unlike AnswerNotification.
            val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0).apply {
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
        get() = R.drawable.ic_fire_notification

    override val imagePlaceholder: Int
        get() = R.drawable.ic_empty_avatar
}
