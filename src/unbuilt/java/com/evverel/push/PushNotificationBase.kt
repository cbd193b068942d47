/*
 * Holds the context and payload shared by every push, and builds the PendingIntent that each
 * subclass attaches.
 */
package com.evverel.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.annotation.NonNull

import com.evverel.configuration.AppConfiguration

abstract class PushNotificationBase(val context: Context, val data: Bundle) {

    /**
     * Stays null until code outside this class sets it. makePushRemovableByAction copies whatever
     * value it holds at call time into the intent.
     */
    var notificationId: Int? = null

    fun makePushRemovableByAction(resultIntent: Intent) {
        resultIntent.putExtra("dismissNotificationId", notificationId)
        resultIntent.putExtra("dismissNotificationType", typeId)
    }

    fun createPendingIntent(resultIntent: Intent): PendingIntent {
        // This local shadows the notificationId property. The request code comes from the clock,
        // truncated to an Int, so intents created in different milliseconds get separate
        // PendingIntents instead of replacing one another.
        val notificationId = System.currentTimeMillis().toInt()
        if (AppConfiguration.instance().isPushSplitTrackingEnabled) {
            val groupType: Any? = data["split_group"]
            // Only the exact values GroupA and GroupB add a boolean extra. Any other value, or a
            // missing split_group, adds nothing.
            if (groupType == "GroupA") {
                resultIntent.putExtra("GroupA", true)
            } else if (groupType == "GroupB") {
                resultIntent.putExtra("GroupB", true)
            }
        }
        return PendingIntent.getActivity(context, notificationId, resultIntent, pendingIntentFlags)
    }

    /**
     * FLAG_ONE_SHOT lets each PendingIntent fire once. FLAG_IMMUTABLE is added from API 23, where
     * that flag exists.
     */
    protected val pendingIntentFlags: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT

    @get:NonNull
    abstract val typeId: PushNotificationType

    @NonNull
    abstract fun prepare(): Notification
}
