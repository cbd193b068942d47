/*
 * Builds the registration push: a formatted invite message, an intent to the notifications screen
 * rather than the inbox, and the default notification badge.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal class RegistrationNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.REGISTRATION

    /**
     * A missing user_name falls back to an empty string.
     */
    override val message: String
        get() {
            val username = data.getString("user_name", "")
            val pushMessage = context.getString(R.string.notifications_invites)
            // The resource string is used as a format template and filled by String.format with
            // the default locale.
            return String.format(pushMessage, username)
        }

    override val pendingIntent: PendingIntent
        get() {
            // Uses the same flags and stat_id extra as the question pushes, but
            // getNotificationsIntent targets the notifications screen. createPendingIntent adds
            // the split-group extras.
            val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_default_notification

    override val imagePlaceholder: Int
        get() = R.drawable.placeholder_question
}
