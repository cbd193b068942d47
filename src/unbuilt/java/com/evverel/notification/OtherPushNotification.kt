/*
 * Generic notification type with a fixed message, the default badge, the logo placeholder and no
 * image URL. A tap opens the inbox intent with argument 3, the same target MentionNotification
 * uses, tagged with the stat id.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class OtherPushNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.OTHER
    }

    override fun getMessage(): String {
        return context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
    }

    override fun getPendingIntent(): PendingIntent {
        val pushIntent = BaseMainActivity.getInboxIntent(context, 3)
        pushIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(pushIntent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_owlcat_logo
    }

    override fun getImageUrl(): String {
        return ""
    }

}
