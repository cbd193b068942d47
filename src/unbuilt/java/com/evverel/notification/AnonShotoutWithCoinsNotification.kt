/*
 * Builds the notification for an anonymous shout-out with coins. It mirrors the anonymous question
 * notification but reports the SHOUT_OUT type, uses the shout-out string and opens the inbox with
 * index -2. As there, the inbox intent carries stat_id, or "unknown", as notificationType, plus
 * the clear-top and single-top flags.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class AnonShotoutWithCoinsNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.SHOUT_OUT

    override fun getMessage(): String {
        // Defaults coins to an empty string, unlike the question notifications, so a missing key
        // formats as empty text instead of null.
        val coins = data.getString("coins", "")
        return context.getString(
            R.string.notifications_shoutouts_received_just_shoutout_android,
            coins,
            "\uD83D\uDD25"
        )
    }

    override fun getPendingIntent(): PendingIntent {
        // -2 is passed to getInboxIntent as given, where the question notification passes 0 and
        // answers pass 1.
        val inboxIntent = BaseMainActivity.getInboxIntent(context, -2)
        inboxIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        inboxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return createPendingIntent(inboxIntent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_anon_avatar
    }
}
