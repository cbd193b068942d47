/*
 * Sets up and tears down the app's local push delivery: subscribing creates a notification
 * channel, while unsubscribing deletes that channel and the device's Firebase messaging token.
 */
package com.evverel.notification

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
        // The channel id "evverel" must match the one deleted in unsubscribeFromNotifications.
        createNotificationsChannnel(context, "evverel", "EvveRel")
    }

    override fun unsubscribeFromNotifications() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
            notificationManager?.deleteNotificationChannel("evverel")
            // Token deletion is launched in GlobalScope on the IO dispatcher, so this method
            // returns before deletion finishes and nothing waits on it or cancels it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    FirebaseMessaging.getInstance().deleteToken()
                }
            }
        }
    }
}
