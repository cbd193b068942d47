/*
 * One-click registration reminder that opens SplashScreenActivity with a oneClickRegistration
 * flag. The message is a resource template filled by String.format with the user's name,
 * defaulting to empty, and a fixed suffix string.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.welcome.SplashScreenActivity

class OneClickRegistrationNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.ONE_CLICK_REG
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val messageRaw = context.getString(R.string.notifications_finish_oneclick_registration)
        return String.format(messageRaw, userName, "\uD83D\uDE09")
    }

    override fun getPendingIntent(): PendingIntent {
        val pushIntent = Intent(context, SplashScreenActivity::class.java)
        // Unlike the other types, the notificationType extra holds this notification's own type
        // rather than the push's stat_id.
        pushIntent.putExtra("notificationType", getTypeId().toString())
        pushIntent.putExtra("oneClickRegistration", true)
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(pushIntent)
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
