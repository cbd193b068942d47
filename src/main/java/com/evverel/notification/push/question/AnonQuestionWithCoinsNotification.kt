/*
 * Describes an anonymous question push that carries coins by overriding PushNotification's type,
 * message, intent and image methods. Tapping opens the inbox screen built by BaseMainActivity. The
 * anonymous avatar drawable is the placeholder.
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

open class AnonQuestionWithCoinsNotification(
    context: Context, data: Bundle
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.QUESTION
    }

    override fun getMessage(): String {
        val coins = data.getString("coins")
        return context.getString(
            R.string.notifications_questions_you_have_received_a_new_anonymous_question_android,
            coins,
            "\uD83D\uDD25"
        )
    }

    override fun getPendingIntent(): PendingIntent {
        val inboxIntent = BaseMainActivity.getInboxIntent(context, 0)
        // The payload's stat_id is passed on as the notificationType extra, or "unknown" when the
        // payload lacks it.
        inboxIntent.putExtra(
            "notificationType",
            data.getString("stat_id", "unknown")
        )
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity,
        // closing any activities above it, instead of stacking a new copy.
        inboxIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(inboxIntent)
    }

    override fun getImageUrl(): String {
        // Unlike the public question push, no user_avatar URL is read from the payload.
        return ""
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_anon_avatar
    }
}
