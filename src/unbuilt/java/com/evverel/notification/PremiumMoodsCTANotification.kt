/*
 * Builds a fixed-text call-to-action notification about premium moods. Its title and message come
 * from string resources rather than the push Bundle. getImageUrl returns an empty string while
 * getImagePlaceholder supplies a dedicated drawable. A tap opens MainActivity with openSelfProfile
 * set to true and profileAction set to 1.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class PremiumMoodsCTANotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PREMIUM_MOODS_CTA
    }

    override fun getTitle(): String {
        return context.getString(R.string.announcements_premium_moods_cta_change_mood_title)
    }

    override fun getMessage(): String {
        return context.getString(R.string.announcements_premium_moods_cta_change_mood_subtitle)
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = Intent(context, MainActivity::class.java)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "premium_moods_cta"))
        resultIntent.putExtra("openSelfProfile", true)
        resultIntent.putExtra("profileAction", 1)
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_notification_premium_moods_cta
    }
}
