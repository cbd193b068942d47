/*
 * Gives every push built on this class one path from payload to Notification. prepare asks the
 * subclass for message, badge, title, pendingIntent, largeIcon and actions, and assembles them on
 * the evverel channel. Subclasses only supply values, and prepare fixes the order in which they
 * are read.
 */
package com.evverel.push

import android.app.Notification
import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.content.Context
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

/**
 * Builds a notification on the "evverel" channel from the values each subclass supplies.
 */
internal abstract class PushNotification(context: Context, data: Bundle) : PushNotificationBase(context, data), KoinComponent {

    companion object {
        const val CHANNEL_EVVEREL = "evverel"
    }

    /**
     * Resolved from Koin on first use, which happens inside prepare when the sound and vibration
     * setting is read.
     */
    protected val localStorage: LocalStorage by inject()

    override fun prepare(): Notification {
        // Read once into a local because message is a computed getter, and it is used for both the
        // collapsed text and the expanded BigTextStyle.
        val message = message
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_EVVEREL)
            .setSmallIcon(badge)
            .setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().getColorForCurrentTheme()))
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setChannelId(CHANNEL_EVVEREL)

        if (largeIcon != null) {
            notificationBuilder.setLargeIcon(largeIcon)
        }

        // When the setting is off, setDefaults is skipped and the builder keeps its own defaults.
        if (localStorage.isSoundAndVibrationForPushNotificationEnabled()) {
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
        }

        // The base getter returns null, so no actions are added unless a subclass overrides
        // actions. A returned list is added in its own order.
        actions?.let {
            for (action in it) {
                notificationBuilder.addAction(action)
            }
        }

        return notificationBuilder.build()
    }

    abstract val message: String

    abstract val pendingIntent: PendingIntent

    abstract val imagePlaceholder: Int

    abstract val imageUrl: String?

    @get:DrawableRes
    abstract val badge: Int

    /**
     * A null or empty imageUrl goes straight to the placeholder resource. Otherwise the image is
     * loaded as a rounded bitmap, with the placeholder handed to the loader. Any exception thrown
     * while loading also falls back to the placeholder.
     */
    open val largeIcon: Bitmap?
        get() {
            if (TextUtils.isEmpty(imageUrl)) {
                return BitmapFactory.decodeResource(context.resources, imagePlaceholder)
            }
            return try {
                ImageLoader.getRoundedBitmap(
                    context,
                    imagePlaceholder,
                    imageUrl,
                    DimenUtils.pixelToDp(70),
                    DimenUtils.pixelToDp(70)
                )
            } catch (e: Exception) {
                BitmapFactory.decodeResource(context.resources, imagePlaceholder)
            }
        }

    open val title: String
        get() = context.getString(R.string.misc_messages_app_name)

    open val actions: List<NotificationCompat.Action>?
        get() = null

}
