/*
 * Builds a shoutout-prompt notification by hand. prepare() puts the title resource into one
 * single-line RemoteViews and uses it for both the collapsed and the expanded view. It adds one
 * action button and a tap target, and both open MainActivity with the shoutout-composer extra.
 * Data moves from the push Bundle to an Intent and then to a PendingIntent. The accent color
 * follows the current theme, and the default sound and vibration are applied only when the stored
 * user setting allows them.
 */
package com.evverel.notification.push.shoutout

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotificationBase
import com.evverel.notification.utils.PushNotificationType
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.theme.ThemeUtils

import org.koin.core.KoinComponent

class ShoutoutAvailableNotification(context: Context, data: Bundle, @StringRes val title: Int) :
    PushNotificationBase(context, data), KoinComponent {

    /**
     * Koin's root scope supplies localStorage. inject() is lazy, so LocalStorage is first resolved
     * on its read in prepare(), not at construction.
     */
    private val rootScope = this.getKoin().rootScope

    private val localStorage: LocalStorage by rootScope.inject()

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.SHOUT_OUT
    }

    /**
     * This is a computed property, so every access returns a new Intent. The stat_id value travels
     * as the notificationType extra, and a push without stat_id sends "unknown". CLEAR_TOP with
     * SINGLE_TOP lets an existing MainActivity in the task receive the Intent instead of a new
     * copy being stacked on top.
     */
    val shoutoutIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra("openShoutoutComposer", true)
            resultIntent.putExtra(
                "notificationType",
                data.getString("stat_id", "unknown")
            )
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return resultIntent
        }

    override fun prepare(): Notification {
        val smallOptionsLayout =
            RemoteViews(context.packageName, R.layout.notification_single_line)
        smallOptionsLayout.setTextViewText(R.id.title_notification, context.getString(title))
        // Reading the property once gives makePushRemovableByAction and the action's PendingIntent
        // the same Intent. The content intent below reads this.shoutoutIntent again, so it wraps a
        // separate Intent.
        val shoutoutIntent = shoutoutIntent
        makePushRemovableByAction(shoutoutIntent)
        val shoutoutAction =
            NotificationCompat.Action.Builder(
                R.drawable.shout_out_action,
                context.getString(R.string.notifications_shoutouts_action_shoutout_caps),
                createPendingIntent(shoutoutIntent)
            ).build()
        // On API 26+ "evverel" must match a registered channel id. DecoratedCustomViewStyle keeps
        // the system header and action row around the custom views.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, "evverel")
            .setSmallIcon(R.drawable.ic_default_notification)
            .setLargeIcon(ThemeUtils.getThemedBitmap(context, R.drawable.ic_shoutout_notification))
            .setCustomContentView(smallOptionsLayout)
            .setCustomBigContentView(smallOptionsLayout)
            .addAction(shoutoutAction)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setColor(
                ContextCompat.getColor(
                    context,
                    ThemeUtils.getInstance().getColorForCurrentTheme()
                )
            )
            .setAutoCancel(true)
            .setContentIntent(createPendingIntent(this.shoutoutIntent))

        // When the setting is off, no defaults are set and the notification posts without the
        // default sound, vibration and lights.
        if (localStorage.isSoundAndVibrationForPushNotificationEnabled) {
            builder.setDefaults(Notification.DEFAULT_ALL)
        }

        return builder.build()
    }

    /**
     * Returns null because the only action is added directly in prepare().
     */
    override fun getActions(): List<NotificationCompat.Action>? {
        return null
    }

}
