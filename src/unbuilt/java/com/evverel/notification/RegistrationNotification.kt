/*
 * Describes an invite push that opens the inbox, names the inviting user and shows their avatar or
 * the empty-avatar placeholder.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class RegistrationNotification(
        context: Context,
        data: Bundle) : PushNotification(context, data) {

    override val badge: Int
        get() = R.drawable.ic_default_notification

    override val typeId: PushNotificationType
        get() = PushNotificationType.REGISTRATION

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, 3)

            // stat_id is forwarded as notificationType and defaults to unknown when absent.
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))

            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val message: String
        get() {
            // A missing user_name falls back to an empty string.
            val userName = data.getString("user_name", "")
            // String.format substitutes the name into the resource text; if that text has no
            // format specifier, the name does not appear.
            return String.format(context.getString(R.string.notifications_invites), userName)
        }

    /**
     * An empty default makes largeIcon decode ic_empty_avatar directly.
     */
    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    @get:DrawableRes
    override val imagePlaceholder: Int
        get() = R.drawable.ic_empty_avatar
}
