/*
 * New-follower notification with a fixed message formatted with a constant string argument and no
 * image. A tap opens MainActivity asking for the user's own profile. The resultIntent getter
 * builds a fresh intent on each read, and getPendingIntent wraps it through createPendingIntent.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class NewFollowerNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.NEW_FOLLOWER
    }

    override fun getMessage(): String {
        return context.getString(R.string.notifications_new_follower_android, "\uD83C\uDF1F")
    }

    /**
     * Rebuilt on every access, so each caller gets its own Intent.
     */
    val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra("openSelfProfile", true)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return 0
    }

    override fun getImageUrl(): String {
        return ""
    }

}
