/*
 * Builds a locally triggered notification on top of PushNotification, using an empty Bundle
 * because there is no remote payload; the message text comes from the constructor and a tap opens
 * WelcomeActivity.
 */
package com.evverel.push.local

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.push.PushNotification
import com.evverel.push.PushNotificationType
import com.evverel.welcome.WelcomeActivity

open class LocalNotification(context: Context,
                             private val notificationMessage: String,
                             private val trackingCode: String)
    : PushNotification(context, Bundle()) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.LOCAL
    }

    override fun getPendingIntent(): PendingIntent {
        // The extras let WelcomeActivity tell a local-notification launch apart and receive its
        // tracking code.
        val resultIntent = Intent(context, WelcomeActivity::class.java).apply {
            putExtra("localNotificationCode", trackingCode)
            putExtra("notificationType", "local")
            // If WelcomeActivity is already in the task, the activities above it are removed and
            // the existing instance receives this intent instead of a new one being created.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return createPendingIntent(resultIntent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.bg_default_profile_picture
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getMessage(): String {
        return notificationMessage
    }
}
