/*
 * Builds a push notification announcing a seasonal feature, with fixed title and message strings,
 * a heart drawable used both as placeholder and as the themed large icon, and a default badge.
 * Tapping the notification and tapping its single action both lead to MainActivity through intents
 * from getResultIntent, which carry the stat id and ask it to open the user's own profile.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType
import com.evverel.util.theme.ThemeUtils
import java.util.ArrayList

class ValentineLaunchNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.VALENTINE_LAUNCH

    override fun getMessage(): String {
        return context.getString(R.string.announcements_xmas_introducing_special)
    }

    override fun getTitle(): String {
        return context.getString(R.string.announcements_valentine_all_you_need_is_mood)
    }

    /**
     * The extras tell MainActivity what to show; notificationType falls back to "valentine_launch"
     * when the bundle has no stat_id.
     */
    private fun getResultIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        makePushRemovableByAction(intent)
        intent.putExtra("notificationType", data.getString("stat_id", "valentine_launch"))
        intent.putExtra("openSelfProfile", true)
        intent.putExtra("profileAction", 1)
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, delivering this
        // intent to it instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    override fun getPendingIntent() = createPendingIntent(getResultIntent())

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
        val resultIntent = getResultIntent()
        makePushRemovableByAction(resultIntent)
        actions.add(
            NotificationCompat.Action(
                0, context.getString(R.string.announcements_set_mood_caps), createPendingIntent(resultIntent)
            )
        )
        return actions
    }

    /**
     * Recolours the placeholder drawable for the current theme rather than loading a remote image.
     */
    override fun getLargeIcon(): Bitmap {
        return ThemeUtils.getThemedBitmap(context, getImagePlaceholder())
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.hearts
    }

    override fun getImageUrl(): String {
        return ""
    }
}
