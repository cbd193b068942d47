/*
 * Shared base for daily bonus pushes. Subclasses supply the title, message, button text and
 * tracking string. This class builds an intent to MainActivity that carries the bonus type and a
 * schedule flag. It uses that intent both as the tap target and for the single action button, and
 * reports a show statistic when the tap intent is built.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

abstract class DailyBonusBaseNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.DAILY_BONUS
    }

    override fun getPendingIntent(): PendingIntent {
        // Each call records a "show" event tagged with trackingTypeInfo, so calling it twice logs
        // twice.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.DAILY_BONUS_PUSH_TEXT, trackingTypeInfo, "show")
        return createPendingIntent(resultIntent)
    }

    override fun getActions(): MutableList<NotificationCompat.Action>? {
        val actionsList = mutableListOf<NotificationCompat.Action>()
        // The getter returns a fresh Intent on each access. Only this copy is marked removable by
        // action, then wrapped in its own PendingIntent.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)
        val notificationBuilderAction = NotificationCompat.Action(
            R.drawable.empty_drawable,
            context.getString(actionButtonResId),
            createPendingIntent(resultIntent),
        )
        actionsList.add(notificationBuilderAction)
        return actionsList
    }

    override fun getImageUrl(): String = ""

    override fun getImagePlaceholder(): Int {
        return R.drawable.empty_drawable
    }

    override fun getBadge(): Int {
        return R.drawable.ic_daily_bonus
    }

    /**
     * Computed on every access, so it reads trackingTypeInfo at that moment.
     */
    private val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            resultIntent.putExtra("dailyBonusType", trackingTypeInfo)
            resultIntent.putExtra("scheduleDailyBonus", true)
            resultIntent.putExtra(
                "notificationType",
                data.getString("stat_id", "unknown"),
            )
            // SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity and drops the activities
            // above it rather than stacking a new copy.
            resultIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            return resultIntent
        }

    abstract val actionButtonResId: Int

    abstract val trackingTypeInfo: String
}
