/*
 * Notification built locally rather than from a push payload, so the base class gets an empty
 * Bundle. The message and tracking code come from the constructor. Tapping it opens
 * WelcomeActivity with the tracking code and a "local" type marker as extras. Subclasses override
 * the type, title and target intent.
 */
package com.evverel.notification.local

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.features.welcome.WelcomeActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class LocalNotification(context: Context, private val notificationMessage: String, private val trackingCode: String) : PushNotification(context, Bundle()) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.LOCAL

    override fun getMessage(): String = notificationMessage

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, WelcomeActivity::class.java)
        intent.putExtra("localNotificationCode", trackingCode)
        intent.putExtra("notificationType", "local")
        // CLEAR_TOP with SINGLE_TOP reuses a WelcomeActivity already in the task, finishing the
        // activities above it, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getBadge(): Int = R.drawable.ic_default_notification

    override fun getImagePlaceholder(): Int = R.drawable.ic_owlcat_logo

    override fun getImageUrl(): String = ""
}
