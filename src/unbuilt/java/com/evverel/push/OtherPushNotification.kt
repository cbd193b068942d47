/*
 * Fallback notification that shows a fixed new-perk message and, on tap, opens the notifications
 * screen from BaseMainActivity with the bundle's stat_id, or "unknown", as notificationType.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes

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
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity, which then
        // gets the intent in onNewIntent, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getImageUrl() = ""

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.ask_questions_placeholder

    @DrawableRes
    override fun getBadge() = R.drawable.ic_default_notification
}
