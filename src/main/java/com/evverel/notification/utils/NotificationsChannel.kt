package com.evverel.notification.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evverel.util.buildutils.OsUtils

fun createNotificationsChannnel(context: Context, channelId: String, channelName: String) {
    if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.createNotificationChannel(
            NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        )
    }
}
