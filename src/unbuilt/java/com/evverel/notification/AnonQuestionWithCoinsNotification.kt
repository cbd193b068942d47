/*
 * Builds the notification for a new anonymous question with coins. Its message formats the coins
 * value with a fixed symbol, and a tap opens the inbox through BaseMainActivity.getInboxIntent
 * with index 0, stat_id as notificationType and the clear-top and single-top flags.
 * AnonQuestionWithCoinsAndTextNotification subclasses it and overrides only the message.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

open class AnonQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.QUESTION

    override fun getMessage(): String {
        // getString has no default here, so a push without a coins key passes null into the format
        // arguments.
        val coins = data.getString("coins")
        return context.getString(
            R.string.notifications_questions_you_have_received_a_new_anonymous_question_android,
            coins, "\uD83D\uDD25"
        )
    }

    override fun getPendingIntent(): PendingIntent {
        val inboxIntent = BaseMainActivity.getInboxIntent(context, 0)
        inboxIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        inboxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return createPendingIntent(inboxIntent)
    }

    override fun getBadge(): Int = R.drawable.ic_question_notification

    override fun getImageUrl(): String = ""

    /**
     * No image URL is given, so the anonymous avatar drawable is the placeholder.
     */
    override fun getImagePlaceholder(): Int = R.drawable.ic_anon_avatar
}
