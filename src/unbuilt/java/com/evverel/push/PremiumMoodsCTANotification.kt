/*
 * Prompts the user to change their mood with fixed title and subtitle strings. A tap opens
 * MainActivity with openSelfProfile set, profileAction 1, and stat_id as notificationType. There
 * is no image URL, and a mood popup drawable is the placeholder.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class PremiumMoodsCTANotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PREMIUM_MOODS_CTA

    override fun getTitle(): String = context.getString(R.string.announcements_premium_moods_cta_change_mood_title)

    override fun getMessage(): String = context.getString(R.string.announcements_premium_moods_cta_change_mood_subtitle)

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        // Without a stat_id the fallback is premium_moods_cta, not "unknown", so this notification
        // type can still be told apart.
        intent.putExtra("notificationType", data.getString("stat_id", "premium_moods_cta"))
        intent.putExtra("openSelfProfile", true)
        intent.putExtra("profileAction", 1)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getImageUrl() = ""

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.popup_mystuff_mood

    @DrawableRes
    override fun getBadge() = R.drawable.ic_default_notification
}
