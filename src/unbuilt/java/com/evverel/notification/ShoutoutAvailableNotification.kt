/*
 * Builds a prompt to write a shoutout without the PushNotification template: a single-line custom
 * layout shows the string resource passed as title, with a themed large icon and one shoutout
 * action. The action and the notification body both open MainActivity with openShoutoutComposer
 * set. prepare() reads shoutoutIntent twice and gets two separate Intents, so only the action's
 * intent carries the dismissal extras.
 */
package com.evverel.notification

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.storage.LocalStorage
import com.evverel.util.theme.ThemeUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

class ShoutoutAvailableNotification(
        context: Context,
        data: Bundle,
        private val title: Int) : PushNotificationBase(context, data), KoinComponent {

    private val localStorage: LocalStorage by inject()

    override fun prepare(): Notification {
        val remoteView = RemoteViews(context.packageName, R.layout.notification_single_line)
        remoteView.setTextViewText(R.id.title, context.getString(title))
        val intent = shoutoutIntent
        makePushRemovableByAction(intent)
        val actionShoutout = NotificationCompat.Action.Builder(R.drawable.shout_out_action,
                context.getString(R.string.notifications_shoutouts_action_shoutout_caps),
                createPendingIntent(intent))
                .build()

        // The same RemoteViews serves as both the collapsed and the expanded view, and
        // DecoratedCustomViewStyle keeps the system header around it.
        val builder = NotificationCompat.Builder(context, "evverel")
                .setSmallIcon(R.drawable.ic_default_notification)
                .setLargeIcon(ThemeUtils.getThemedBitmap(context, R.drawable.ic_shoutout_notification))
                .setCustomContentView(remoteView)
                .setCustomBigContentView(remoteView)
                .addAction(actionShoutout)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().colorForCurrentTheme))
                .setAutoCancel(true)
                .setContentIntent(createPendingIntent(shoutoutIntent))

        // As in PushNotification, default sound and vibration are added only when the user setting
        // is on.
        if (localStorage.isSoundAndVibrationForPushNotificationEnabled) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        }

        return builder.build()
    }

    override val typeId: PushNotificationType
        get() = PushNotificationType.SHOUT_OUT

    /**
     * A getter, so every access returns a fresh Intent, and changes made to one Intent don't
     * affect the others.
     */
    val shoutoutIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("openShoutoutComposer", true)
            intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
}
