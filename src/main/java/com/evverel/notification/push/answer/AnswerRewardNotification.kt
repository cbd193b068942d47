/*
 * Builds the notification shown when an answer earns coins, combining the sender, coin amount and
 * question in one message. Tapping it opens the notifications screen rather than the inbox, and it
 * uses the fire badge.
 */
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

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.ANSWER_REWARD

    override fun getMessage(): String
        {
        val userName = data.getString("user_name")
        // The question and coins values default to empty strings, so the format still gets all
        // four arguments when they are absent, while userName may be null.
        val question = data.getString("question", "")
        val coins = data.getString("coins", "")
        return context.getString(R.string.notifications_rewards_received_long, userName, coins, "\uD83D\uDD25", question)
    }

    val resultIntent: Intent
        get() {
            // A fresh Intent is built on each access, with CLEAR_TOP and SINGLE_TOP so an existing
            // notifications screen is reused.
            val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0).apply {
                putExtra("notificationType", this@AnswerRewardNotification.data.getString("stat_id", "unknown"))
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent
        = createPendingIntent(resultIntent)

    override fun getImageUrl(): String
        = data.getString("user_avatar", "")

    override fun getBadge(): Int
        = R.drawable.ic_fire_notification

    override fun getImagePlaceholder(): Int
        = R.drawable.ic_empty_avatar
}
