/*
 * Base for every push notification type: it holds the context and push bundle and wraps result
 * intents into PendingIntents, optionally marking them with dismissal and split-test extras.
 */
package com.evverel.notification.utils

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.configuration.rlt.AppConfiguration

abstract class PushNotificationBase(val context: Context, val data: Bundle) {
    /**
     * Null until set from outside; makePushRemovableByAction copies whatever it holds at call
     * time, so it must be set first.
     */
    var notificationId: Int? = null

    abstract fun getTypeId(): PushNotificationType

    abstract fun getActions(): List<NotificationCompat.Action?>?

    protected val pendingIntentFlags: Int
        get() {
            // FLAG_ONE_SHOT lets the intent fire only once; FLAG_IMMUTABLE exists only from API
            // 23, hence the version check.
            var flags = PendingIntent.FLAG_ONE_SHOT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = flags or PendingIntent.FLAG_IMMUTABLE
            }
            return flags
        }

    fun makePushRemovableByAction(resultIntent: Intent) {
        resultIntent.putExtra("dismissNotificationId", notificationId)
        resultIntent.putExtra("dismissNotificationType", getTypeId())
    }

    fun createPendingIntent(resultIntent: Intent): PendingIntent {
        // Truncating milliseconds to Int keeps the low 32 bits, which gives each call a different
        // request code unless two calls fall in the same millisecond, so a new PendingIntent does
        // not replace an earlier one's extras.
        val requestCode = System.currentTimeMillis().toInt()
        if (AppConfiguration.instance().isPushSplitTrackingEnabled) {
            val splitGroup = data.get("split_group")
            // Any other value, or a missing one, adds no extra.
            if (splitGroup == "GroupA") {
                resultIntent.putExtra("GroupA", true)
            } else if (splitGroup == "GroupB") {
                resultIntent.putExtra("GroupB", true)
            }
        }
        return PendingIntent.getActivity(context, requestCode, resultIntent, pendingIntentFlags)

    }

    abstract fun prepare(): Notification
}
