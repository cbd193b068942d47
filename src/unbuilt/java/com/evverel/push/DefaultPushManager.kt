/*
 * Manages the app's notification channel. Subscribing creates it. Unsubscribing works only on
 * Android O and later, where it deletes the channel and removes the messaging token in a
 * coroutine. Below O, unsubscribing does nothing.
 */
package com.evverel.push

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evverel.util.buildutils.OsUtils
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DefaultPushManager(private val context: Context) : PushManager {

    override fun subscribeForNotifications() {
        createNotificationsChannnel(context, "evverel", "EvveRel")
    }

    override fun unsubscribeFromNotifications() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
            notificationManager?.deleteNotificationChannel("evverel")
            // This is launched without waiting, so unsubscribeFromNotifications returns before the
            // token deletion finishes.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    FirebaseMessaging.getInstance().deleteToken()
                }
            }
        }
    }
}
