/*
 * Builds a fixed-text call-to-action push for Premium Moods that has no remote image, only a
 * bundled placeholder. A tap opens MainActivity with openSelfProfile set to true and profileAction
 * set to 1, tagged with the payload's "stat_id" in the notificationType extra.
 */
package com.evverel.notification.push.mood

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Call-to-action notification for Premium Moods
 */
class PremiumMoodsCTANotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PREMIUM_MOODS_CTA

    override fun getTitle() = context.getString(R.string.announcements_premium_moods_cta_change_mood_title)

    override fun getMessage() = context.getString(R.string.announcements_premium_moods_cta_change_mood_subtitle)

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        // Falls back to "premium_moods_cta" rather than "unknown" when the payload has no
        // "stat_id".
        intent.putExtra("notificationType", data.getString("stat_id", "premium_moods_cta"))
        intent.putExtra("openSelfProfile", true)
        intent.putExtra("profileAction", 1)
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, delivering this
        // intent to it and dropping the activities above it, instead of stacking a new instance.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return createPendingIntent(intent)
    }

    override fun getBadge() = R.drawable.ic_default_notification

    override fun getImagePlaceholder() = R.drawable.ic_notification_premium_moods_cta

    override fun getImageUrl() = ""
}
