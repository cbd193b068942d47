/*
 * Builds a custom single-line notification inviting the user to send a shoutout, with the title
 * given by the caller as a string resource. Instead of filling bundle-driven getters, it overrides
 * prepare and assembles the Notification directly. Both the body tap and the action button open
 * MainActivity with openShoutoutComposer set. Default sound and vibration are added only when the
 * LocalStorage setting allows them.
 */
package com.evverel.push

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
import com.evverel.core.storage.LocalStorage
import com.evverel.util.theme.ThemeUtils

import org.koin.core.KoinComponent
import org.koin.core.inject

class ShoutoutAvailableNotification(
    context: Context,
    data: Bundle,
    @StringRes private val title: Int
) : PushNotificationBase(context, data), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens inside prepare.
     */
    private val localStorage: LocalStorage by inject()

    override fun getTypeId(): PushNotificationType = PushNotificationType.SHOUT_OUT

    /**
     * Each call builds a new Intent, so prepare can mark one copy for the action without affecting
     * the copy used as the content intent.
     */
    fun getShoutoutIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("openShoutoutComposer", true)
        intent.putExtra("notificationType", data.getString(
            "stat_id",
            "unknown"
        ))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return intent
    }

    public override fun prepare(): Notification {
        val singleLineLayout = RemoteViews(
            context.packageName,
            R.layout.notification_single_line
        )
        singleLineLayout.setTextViewText(R.id.title_notification, context.getString(title))

        val shoutoutIntent = getShoutoutIntent()
        // Only the action's intent is marked. The content intent set below comes from a separate
        // getShoutoutIntent call and is never passed through makePushRemovableByAction.
        makePushRemovableByAction(shoutoutIntent)

        val shoutoutAction = NotificationCompat.Action.Builder(
            R.drawable.shout_out_action,
            context.getString(R.string.notifications_shoutouts_action_shoutout_caps),
            createPendingIntent(shoutoutIntent)
        ).build()

        // The same RemoteViews serves both the collapsed and expanded views, framed by
        // DecoratedCustomViewStyle. Auto cancel dismisses the notification when the body is
        // tapped.
        val builder = NotificationCompat.Builder(context, PushNotificationManager.CHANNEL_EVVEREL)
            .setSmallIcon(R.drawable.ic_default_notification)
            .setLargeIcon(ThemeUtils.getThemedBitmap(context, R.drawable.ic_shoutout_notification))
            .setCustomContentView(singleLineLayout)
            .setCustomBigContentView(singleLineLayout)
            .addAction(shoutoutAction)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().colorForCurrentTheme))
            .setAutoCancel(true)
            .setContentIntent(createPendingIntent(getShoutoutIntent()))

        // When this check fails, setDefaults is never called, so no default sound, vibration or
        // lights are requested.
        if (localStorage.isSoundAndVibrationForPushNotificationEnabled) {
            builder.setDefaults(Notification.DEFAULT_ALL)
        }

        return builder.build()
    }
}
