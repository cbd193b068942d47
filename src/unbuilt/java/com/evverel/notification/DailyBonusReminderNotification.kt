/*
 * Picks one of five daily-bonus reminder variants when constructed and uses that same pick for the
 * title, the body and the tracking label, so all three always belong to one variant.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class DailyBonusReminderNotification(context: Context, data: Bundle) : DailyBonusBaseNotification(context, data) {
    /**
     * Drawn once per instance from 0 to 4 inclusive, so both string arrays must hold at least five
     * entries or indexing fails.
     */
    private val randomInt = (0..4).random()

    override fun getTitle(): String? {
        val dailyBonusReminderNotificationTitles = context.resources.getStringArray(R.array.dailyBonusReminderNotificationTitles)

        return when (randomInt) {
            // Only title 3 takes a format argument, a fixed escaped character; the other titles
            // are used as stored.
            3 -> String.format(dailyBonusReminderNotificationTitles[3], "\ud83d\udc4b")
            else -> dailyBonusReminderNotificationTitles[randomInt]
        }
    }

    override fun getMessage(): String? {
        val dailyBonusReminderNotificationBodies = context.resources.getStringArray(R.array.dailyBonusReminderNotificationBody)
        return when (randomInt) {
            0 -> String.format(dailyBonusReminderNotificationBodies[0], "\ud83d\udd25")
            1 -> String.format(dailyBonusReminderNotificationBodies[1], "\ud83c\udf81")
            2 -> String.format(dailyBonusReminderNotificationBodies[2], "\ud83d\udd25")
            3 -> String.format(dailyBonusReminderNotificationBodies[3], "\ud83d\ude0f")
            // Variant 4 fills two slots: the payload's coins value first, then a fixed escaped
            // character.
            4 -> String.format(dailyBonusReminderNotificationBodies[4], data.getString("coins"), "\ud83d\udd25")
            else -> dailyBonusReminderNotificationBodies[randomInt]
        }
    }

    override fun getTrackingTypeInfo(): String {
        // Labels are one-based: a pick of 0 tracks as reminder_1, and a pick of 4 as reminder_5.
        return "reminder_" + (randomInt + 1)
    }

    override fun getActionButtonResId(): Int = R.string.daily_login_bonus_push_reminder_button
}
