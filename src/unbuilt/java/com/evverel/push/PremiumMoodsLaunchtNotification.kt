/*
 * Announces premium moods with fixed title and subtitle strings, and offers one action button
 * besides the tap on the notification itself. Both paths start from getResultIntent, which targets
 * MainActivity with openSelfProfile, profileAction 1 and stat_id as notificationType, defaulting
 * to premium_moods_announcement.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class PremiumMoodsLaunchtNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PREMIUM_MOODS_ANNOUNCEMENT

    override fun getTitle(): String = context.getString(R.string.notifications_premium_moods_announcement_title)

    override fun getMessage(): String = context.getString(R.string.notifications_premium_moods_announcement_subtitle)

    /**
     * Returns a new Intent on every call, so changes that getActions makes to its copy never reach
     * the intent used by getPendingIntent.
     */
    private fun getResultIntent(): Intent =
        Intent(context, MainActivity::class.java).apply {
            putExtra("notificationType", data.getString("stat_id", "premium_moods_announcement"))
            putExtra("openSelfProfile", true)
            putExtra("profileAction", 1)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

    override fun getPendingIntent(): PendingIntent = createPendingIntent(getResultIntent())

    override fun getActions(): List<NotificationCompat.Action> {
        val resultIntent = getResultIntent()
        // Only the button's intent goes through makePushRemovableByAction; the content intent from
        // getPendingIntent does not.
        makePushRemovableByAction(resultIntent)
        return arrayListOf(
            NotificationCompat.Action(
                0,
                context.getString(R.string.announcements_set_mood_caps),
                createPendingIntent(resultIntent),
            ),
        )
    }

    override fun getImageUrl(): String = ""

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.ic_mood_one

    @DrawableRes
    override fun getBadge() = R.drawable.ic_default_notification
}
