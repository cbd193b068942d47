/*
 * Builds the notification for an anonymous shout-out with coins. It formats the coins into a fixed
 * message and sends a tap to the inbox with the push's stat_id.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal class AnonShotoutWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.SHOUT_OUT
    override val message: String
        get() {
            // Defaults coins to an empty string when the key is missing or null, unlike the
            // question notification, so the format always receives a string.
            val coins = data.getString("coins", "")
            return context.getString(R.string.notifications_shoutouts_received_just_shoutout_android, coins, "\uD83D\uDD25")
        }
    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return createPendingIntent(resultIntent)
        }
    override val badge: Int
        get() = R.drawable.ic_question_notification
    override val imagePlaceholder: Int
        get() = R.drawable.ic_anon_avatar
    override val imageUrl: String
        get() = ""
}
