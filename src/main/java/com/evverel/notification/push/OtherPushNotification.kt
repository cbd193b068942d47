/*
 * Builds a generic notification for OTHER pushes: a fixed message, an empty image URL with a fixed
 * placeholder drawable, and a tap that opens the notifications screen carrying the payload's
 * stat_id, or "unknown" when it is absent.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class OtherPushNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.OTHER

    override fun getMessage(): String =
        context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // CLEAR_TOP with SINGLE_TOP makes Android hand the intent to an existing instance of the
        // target activity, clearing activities above it, instead of stacking a new copy.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getBadge() = R.drawable.ic_default_notification

    override fun getImagePlaceholder() = R.drawable.ic_owlcat_logo

    override fun getImageUrl() = ""

}
