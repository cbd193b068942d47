/*
 * Builds the Android Notification for push types that show a title, text, icon and tap action.
 * Subclasses supply the pending intent, image URL, placeholder and badge drawables and the
 * message. prepare pulls these into a NotificationCompat builder on the "evverel" channel, adds a
 * large icon and any actions, and turns on default sound and vibration only when the setting read
 * from the injected LocalStorage allows it.
 */
package com.evverel.notification.utils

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
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.DimenUtils
import com.evverel.util.getRoundedBitmap
import com.evverel.util.theme.ThemeUtils

import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class PushNotification(context: Context, data: Bundle) : PushNotificationBase(context, data), KoinComponent {
    /**
     * Resolved from Koin lazily through inject on first use; prepare reads it for the sound and
     * vibration switch.
     */
    protected val localStorage: LocalStorage by inject()

    abstract fun getPendingIntent(): PendingIntent
    abstract fun getImageUrl(): String?
    @DrawableRes
    abstract fun getImagePlaceholder(): Int
    @DrawableRes
    abstract fun getBadge(): Int
    abstract fun getMessage(): String
    open fun getTitle(): String
        {
            return context.getString(R.string.misc_messages_app_name)
        }
    open fun getLargeIcon(): Bitmap?
        {
            // A null or empty URL skips any loading and returns the decoded placeholder drawable.
            if (TextUtils.isEmpty(getImageUrl())) {
                return BitmapFactory.decodeResource(context.resources, getImagePlaceholder())
            }
            var roundBitmap: Bitmap? = null
            try {
                // The value 70 passes through DimenUtils.pixelToDp for both width and height, so a
                // square image is requested. Any exception, such as a failed load, falls back to
                // the decoded placeholder.
                roundBitmap = getRoundedBitmap(context, getImagePlaceholder(), getImageUrl(),
                        DimenUtils.pixelToDp(70), DimenUtils.pixelToDp(70))
            } catch (e: Exception) {
                roundBitmap = BitmapFactory.decodeResource(context.resources, getImagePlaceholder())
            }

            return roundBitmap
        }

    override fun getActions(): List<NotificationCompat.Action?>?
        = null

    override fun prepare(): Notification {
        // Read once so that the collapsed text and the expanded BigTextStyle show the same string.
        val msg = getMessage()
        val notificationBuilder = NotificationCompat.Builder(context, "evverel")
                .setSmallIcon(getBadge())
                .setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().getColorForCurrentTheme()))
                .setContentTitle(getTitle())
                .setContentText(msg)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setContentIntent(getPendingIntent())
                .setChannelId("evverel")

        if (getLargeIcon() != null) {
            notificationBuilder.setLargeIcon(getLargeIcon())
        }

        if (localStorage.isSoundAndVibrationForPushNotificationEnabled) {
            // -1 is the value of Notification.DEFAULT_ALL, so default sound, vibration and lights
            // are all requested; when the setting is off, no defaults are set.
            notificationBuilder.setDefaults(-1)
        }

        // The base getActions returns null, which adds no buttons; for subclasses that override
        // it, each action is appended in list order.
        val notificationActions = getActions()
        if (notificationActions != null) {
            for (action in notificationActions) {
                notificationBuilder.addAction(action)
            }
        }
        return notificationBuilder.build()
    }

    companion object {
        /**
         * A one-character string holding a double quote, kept in the companion so subclasses can
         * use it without an instance.
         */
        const val quoteSymbol = "\""
    }
}
