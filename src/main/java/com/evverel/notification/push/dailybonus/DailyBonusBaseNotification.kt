/*
 * Shared base for daily bonus notifications. Subclasses supply title, message, a tracking label
 * and the button text. This class routes both the tap and the button to MainActivity, with extras
 * carrying the tracking label and a request to schedule the bonus. Each call to getPendingIntent
 * also records a statistics event with the tracking label and "show".
 */
package com.evverel.notification.push.dailybonus

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

abstract class DailyBonusBaseNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    abstract fun getTrackingTypeInfo(): String
    abstract fun getActionButtonResId(): Int

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.DAILY_BONUS
    }

    /**
     * This is a getter, so each access builds a new Intent. If MainActivity is already in the
     * task, CLEAR_TOP with SINGLE_TOP clears the activities above it and hands the intent to that
     * instance.
     */
    private val resultIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            intent.apply {
                putExtra("dailyBonusType", getTrackingTypeInfo())
                putExtra("scheduleDailyBonus", true)
                putExtra("notificationType", this@DailyBonusBaseNotification.data.getString("stat_id", "unknown"))
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            return intent
        }

    override fun getPendingIntent(): PendingIntent {
        StatisticsManager.instance().addInstantEvent(
            StatisticEventType.DAILY_BONUS_PUSH_TEXT,
            getTrackingTypeInfo(),
            "show"
        )

        return createPendingIntent(resultIntent)
    }

    override fun getBadge(): Int {
        return R.drawable.ic_fire_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    override fun getImageUrl(): String {
        return ""
    }

    override fun getActions(): MutableList<NotificationCompat.Action?> {
        val actions = mutableListOf<NotificationCompat.Action?>()
        // Takes a separate copy of the intent, so only the button's intent is marked removable,
        // not the tap intent.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)
        actions.add(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(getActionButtonResId()),
                createPendingIntent(resultIntent)
            )
        )
        return actions
    }
}
