/*
 * Describes a registration push that puts the user's name into the invites string, by overriding
 * PushNotification's methods. Tapping opens BaseMainActivity's notifications screen rather than
 * the inbox. The payload's stat_id is carried as notificationType, or "unknown" when absent. The
 * user_avatar URL is shown when present, with the empty avatar as placeholder.
 */
package com.evverel.notification.push.registration

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class RegistrationNotification(
    context: Context,
    data: Bundle
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.REGISTRATION
    }

    override fun getMessage(): String {
        // A missing user_name falls back to an empty string.
        val name = data.getString("user_name", "")
        // String.format puts the name into the invites resource, so an empty name leaves that slot
        // blank.
        return String.format(context.getString(R.string.notifications_invites), name)
    }

    override fun getPendingIntent(): PendingIntent {
        val notificationsIntent = BaseMainActivity.getNotificationsIntent(context, 0)
        notificationsIntent.putExtra(
            "notificationType",
            data.getString("stat_id", "unknown")
        )
        notificationsIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return createPendingIntent(notificationsIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
