/*
 * Builds the push for one-click registration by overriding PushNotification's methods. Unlike the
 * question pushes, it opens SplashScreenActivity with a oneClickRegistration extra. It shows no
 * image: the URL is empty and the placeholder is 0.
 */
package com.evverel.notification.push.registration

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.features.welcome.SplashScreenActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class OneClickRegistrationNotification(
    context: Context,
    data: Bundle
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.ONE_CLICK_REG
    }

    override fun getMessage(): String {
        val name = data.getString("user_name", "")
        // The name, which is empty when missing, and a fixed escaped string fill the resource in
        // that order.
        return String.format(
            context.getString(R.string.notifications_finish_oneclick_registration),
            name,
            "\uD83D\uDE09"
        )
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, SplashScreenActivity::class.java)
        // Here notificationType holds the type enum's string form, not the payload's stat_id as in
        // the other pushes.
        intent.putExtra("notificationType", getTypeId().toString())
        intent.putExtra("oneClickRegistration", true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return 0
    }

    override fun getImageUrl(): String {
        return ""
    }
}
