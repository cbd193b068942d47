/*
 * Builds a text notification from a push payload, with subclasses supplying the icon, message,
 * image and tap target. prepare() reads those abstract members and the overridable title,
 * largeIcon and actions, then passes them to one NotificationCompat builder. Every member is a
 * getter, so each access computes its value again. prepare() copies message into a local so the
 * big-text style and the content text use the same read.
 */
package com.evverel.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.evverel.R
import com.evverel.core.storage.LocalStorage
import com.evverel.util.DimenUtils
import com.evverel.util.ImageLoader
import com.evverel.util.theme.ThemeUtils
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class PushNotification(
        context: Context,
        data: Bundle
) : PushNotificationBase(context, data), KoinComponent {

    /**
     * Koin resolves this lazily on first access, so Koin must be started before prepare() runs.
     */
    protected val localStorage: LocalStorage by inject()

    abstract val badge: Int
    abstract val pendingIntent: PendingIntent
    abstract val message: String
    abstract val imageUrl: String?

    @get:DrawableRes
    abstract val imagePlaceholder: Int

    override fun prepare(): Notification {
        val message = message
        val style = NotificationCompat.BigTextStyle()
                .bigText(message)

        // The channel "evverel" is given both in the constructor and via setChannelId; keep the two
        // in step if it changes.
        val builder = NotificationCompat.Builder(context, "evverel")
                .setSmallIcon(badge)
                .setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().colorForCurrentTheme))
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(style)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId("evverel")

        largeIcon?.let {
            builder.setLargeIcon(it)
        }

        // Default sound, vibration and lights are added only when the user setting is on;
        // otherwise no defaults are set on the builder.
        if (localStorage.isSoundAndVibrationForPushNotificationEnabled) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        }

    // actions is null unless a subclass overrides it, and each returned action is added in list
    // order.
    actions?.forEach { builder.addAction(it) }
    return builder.build()
}

open val largeIcon: Bitmap?
    get() {
        // A null or empty imageUrl skips loading and decodes the placeholder directly; a load that
        // throws also falls back to the placeholder.
        if (TextUtils.isEmpty(imageUrl)) {
            return BitmapFactory.decodeResource(context.resources, imagePlaceholder)
        }
        var image: Bitmap? = null
        try {
            image = ImageLoader.getRoundedBitmap(context, imagePlaceholder, imageUrl,
                    DimenUtils.pixelToDp(70), DimenUtils.pixelToDp(70))
        } catch (e: Exception) {
            image = BitmapFactory.decodeResource(context.resources, imagePlaceholder)
        }
        return image
    }

open val title: String
    get() = context.getString(R.string.misc_messages_app_name)

public open val actions: List<NotificationCompat.Action>?
    get () = null

    companion object
}
