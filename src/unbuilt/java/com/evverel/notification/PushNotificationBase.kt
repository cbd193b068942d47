/*
 * Holds the context and push payload shared by every notification type and builds the
 * PendingIntents they open. Subclasses call createPendingIntent for each tap target and
 * makePushRemovableByAction on intents that should identify the notification to dismiss.
 */
package com.evverel.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.configuration.AppConfiguration

abstract class PushNotificationBase(val context: Context, val data: Bundle) {

    /**
     * makePushRemovableByAction reads this when it runs, so assign it before prepare() builds
     * dismissing intents; otherwise the extra carries null.
     */
    var notificationId: Int? = null

    abstract fun prepare(): Notification

    abstract val typeId: PushNotificationType

    fun makePushRemovableByAction(resultIntent: Intent) {
        resultIntent.putExtra("dismissNotificationId", notificationId)
        resultIntent.putExtra("dismissNotificationType", typeId)
    }

    fun createPendingIntent(resultIntent: Intent): PendingIntent {
        // The request code comes from the clock, so PendingIntents made in different milliseconds
        // don't replace each other's extras under FLAG_UPDATE_CURRENT.
        val pendingResultIntentId = System.currentTimeMillis().toInt()

        val configuration = AppConfiguration.instance()
        if (configuration.isPushSplitTrackingEnabled) {
            val group = data.get("split_group")
            if ("GroupA" == group) {
                resultIntent.putExtra("GroupA", true)
            } else if ("GroupB" == group) {
                resultIntent.putExtra("GroupB", true)
            }
        }

        return PendingIntent.getActivity(context, pendingResultIntentId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
