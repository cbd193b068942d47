/*
 * Builds the push notification that asks the user to finish one-click registration. The message
 * greets the user by the bundle's user_name, and a tap opens SplashScreenActivity with
 * oneClickRegistration set. There is no image URL or placeholder, only the default badge.
 */
package com.evverel.push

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
        // The user name fills the first format slot and a wink emoji the second; a missing
        // user_name gives an empty name rather than null.
        return String.format(context.getString(R.string.notifications_finish_oneclick_registration), userName, "😉")
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, SplashScreenActivity::class.java)
        intent.putExtra("notificationType", getTypeId().toString())
        intent.putExtra("oneClickRegistration", true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getImagePlaceholder(): Int {
        return 0
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }
}
