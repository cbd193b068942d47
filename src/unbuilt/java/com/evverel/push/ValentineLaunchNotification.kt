/*
 * Builds a seasonal announcement notification whose title and text come from string resources, not
 * from the push data. Both the tap and the single action button open the main screen on the user's
 * own profile, and each gets its own pending intent from createPendingIntent. Because no image URL
 * is supplied, the large icon is a themed bitmap of the local placeholder drawable.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.util.theme.ThemeUtils

class ValentineLaunchNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.VALENTINE_LAUNCH

    override fun getMessage(): String = context.getString(R.string.announcements_xmas_introducing_special)

    override fun getTitle(): String = context.getString(R.string.announcements_valentine_all_you_need_is_mood)

    private val resultIntent: Intent
        get() {
            // Each read of this property builds a fresh intent. CLEAR_TOP together with SINGLE_TOP
            // brings an existing main activity forward instead of stacking a new one on top of it.
            return Intent(context, MainActivity::class.java).apply {
                makePushRemovableByAction(this)
                // stat_id falls back to "valentine_launch" when the push data omits it.
                putExtra("notificationType", data.getString("stat_id", "valentine_launch"))
                putExtra("openSelfProfile", true)
                putExtra("profileAction", 1)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
        }

    override fun getPendingIntent(): PendingIntent = createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
        // The getter returns a new instance here, so the action's intent is separate from the tap
        // intent even though both carry the same extras.
        val actionIntent = resultIntent
        makePushRemovableByAction(actionIntent)
        actions.add(
            NotificationCompat.Action(
                0,
                context.getString(R.string.announcements_set_mood_caps),
                createPendingIntent(actionIntent)
            )
        )
        return actions
    }

    override fun getLargeIcon(): Bitmap {
        // The placeholder drawable is passed through the theme helper to produce the bitmap.
        return ThemeUtils.getThemedBitmap(context, imagePlaceholder)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.valentine_push_placeholder
    }

    override fun getImageUrl(): String = ""
}
