/*
 * Describes a question push from a named user, with coins, by overriding PushNotification's type,
 * message, intent and image methods. Tapping opens the inbox and carries the payload's stat_id
 * along. The sender's user_avatar URL is shown, with the empty avatar as placeholder.
 */
package com.evverel.notification.push.question

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class PublicQuestionWithCoinsNotification(
    context: Context, data: Bundle
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.QUESTION
    }

    override fun getMessage(): String {
        val name = data.getString("user_name")
        val coins = data.getString("coins")

        // When user_name is present, the name, the coins and a fixed escaped string fill the coin
        // message. Otherwise the plain anonymous string is used with no arguments, so the coins
        // are not shown.
        return name?.let {
            context.getString(
                R.string.notifications_questions_you_have_received_a_new_question_android,
                name,
                coins,
                "\uD83D\uDD25"
            )
        } ?: context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
    }

    override fun getPendingIntent(): PendingIntent {
        val inboxIntent = BaseMainActivity.getInboxIntent(context, 0)
        inboxIntent.putExtra(
            "notificationType",
            data.getString("stat_id", "unknown")
        )
        inboxIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(inboxIntent)
    }

    override fun getImageUrl(): String {
        // The URL is the user_avatar value, or an empty string when the key is absent.
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
