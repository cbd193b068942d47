/*
 * Shows a push about a new follower: a fixed message with a star emoji, no remote image and the
 * default badge. Tapping it opens MainActivity with a flag asking it to show the user's own
 * profile. getPendingIntent hands resultIntent to the inherited createPendingIntent.
 */
package com.evverel.notification.push.follow

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class NewFollowerNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.NEW_FOLLOWER

    override fun getMessage(): String
        = context.getString(R.string.notifications_new_follower_android, "🌟")

    override fun getImageUrl(): String
        = ""

    override fun getPendingIntent(): PendingIntent
        = createPendingIntent(resultIntent)

    override fun getBadge(): Int
        = R.drawable.ic_default_notification

    override fun getImagePlaceholder(): Int
        = 0

    /**
     * A new Intent is built on every read. CLEAR_TOP together with SINGLE_TOP lets a MainActivity
     * already on the stack take these extras instead of another copy being stacked on top. A
     * missing "stat_id" is sent as "unknown".
     */
    val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra("openSelfProfile", true)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return resultIntent
        }
}
