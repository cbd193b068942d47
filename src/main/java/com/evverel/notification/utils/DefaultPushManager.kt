/*
 * Sets up and tears down this device's push notifications. Subscribing creates the "evverel"
 * notification channel. Unsubscribing deletes that channel and the Firebase messaging token.
 */
package com.evverel.notification.utils

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evverel.util.buildutils.OsUtils
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class DefaultPushManager(val context: Context) : PushManager {

    override fun subscribeForNotifications() {
        createNotificationsChannnel(context, "evverel", "EvveRel")
    }

    override fun unsubscribeFromNotifications() {
        val mNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
            mNotificationManager?.deleteNotificationChannel("evverel")
            // The token deletion runs in a GlobalScope coroutine on the IO dispatcher, so this
            // method returns without waiting for it.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    FirebaseMessaging.getInstance().deleteToken()
                }
            }
        }
    }
}
