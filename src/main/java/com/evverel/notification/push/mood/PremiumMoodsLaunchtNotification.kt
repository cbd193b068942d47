/*
 * Builds the launch announcement push for Premium Moods with fixed texts and a bundled image. The
 * resultIntent getter builds a fresh MainActivity intent on each read. One copy becomes the tap
 * target. Another becomes the target of a single extra action button, and that copy is first
 * passed to makePushRemovableByAction before being wrapped by createPendingIntent.
 */
package com.evverel.notification.push.mood

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * The initial launch notification for Premium Moods
 */
class PremiumMoodsLaunchtNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PREMIUM_MOODS_ANNOUNCEMENT

    override fun getTitle() = context.getString(R.string.notifications_premium_moods_announcement_title)

    override fun getMessage() = context.getString(R.string.notifications_premium_moods_announcement_subtitle)

    /**
     * A getter rather than a stored property, so each caller gets its own Intent, and changes made
     * for the action do not leak into the tap intent.
     */
    private val resultIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            // Falls back to "premium_moods_announcement" when the payload has no "stat_id".
            intent.putExtra("notificationType", data.getString("stat_id", "premium_moods_announcement"))
            intent.putExtra("openSelfProfile", true)
            intent.putExtra("profileAction", 1)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            return intent
        }

    override fun getPendingIntent() = createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()

        val intent = resultIntent
        makePushRemovableByAction(intent)

        actions.add(NotificationCompat.Action(
                0,
                context.getString(R.string.announcements_set_mood_caps),
                createPendingIntent(intent)
        ))

        return actions
    }

    override fun getBadge() = R.drawable.ic_default_notification

    override fun getImagePlaceholder() = R.drawable.bomb_30

    override fun getImageUrl() = ""
}
