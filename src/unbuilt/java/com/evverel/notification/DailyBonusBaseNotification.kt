/*
 * Base for daily bonus notifications. It builds an intent to MainActivity carrying the subclass's
 * tracking string, a schedule flag and the stat id. That intent is used both as the tap target and
 * behind one action button whose label the subclass supplies. Subclasses provide
 * getActionButtonResId and getTrackingTypeInfo.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager

abstract class DailyBonusBaseNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.DAILY_BONUS

    private fun getResultIntent(): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("dailyBonusType", getTrackingTypeInfo())
        intent.putExtra("scheduleDailyBonus", true)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }

    override fun getPendingIntent(): PendingIntent? {
        // Records a show event with the tracking string on every call, so each call counts as one
        // display.
        StatisticsManager.instance().addInstantEvent(StatisticEventType.DAILY_BONUS_PUSH_TEXT, getTrackingTypeInfo(), "show")
        return createPendingIntent(getResultIntent())
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = mutableListOf<NotificationCompat.Action>()
        // Builds a fresh intent instead of reusing the tap intent, so only the button's intent
        // goes through makePushRemovableByAction.
        val resultIntent = getResultIntent()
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

    @StringRes
    abstract fun getActionButtonResId(): Int

    override fun getBadge(): Int = R.drawable.ic_fire_notification

    override fun getImageUrl() = ""

    override fun getImagePlaceholder() = R.drawable.empty_drawable

    abstract fun getTrackingTypeInfo(): String
}
