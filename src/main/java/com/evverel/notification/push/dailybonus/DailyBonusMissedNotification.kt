/*
 * Supplies one of six daily-bonus-missed texts. The index is picked at random once per instance,
 * so the title, message and tracking label all use the same entry.
 */
package com.evverel.notification.push.dailybonus

import android.content.Context
import android.os.Bundle
import com.evverel.R

class DailyBonusMissedNotification(context: Context, data: Bundle) : DailyBonusBaseNotification(context, data) {

    /**
     * The range 0..5 needs both string arrays to hold at least six entries.
     */
    private val randomInt = (0..5).random()

    override fun getTitle(): String {
        val titles = context.resources.getStringArray(R.array.dailyBonusMissedNotificationTitles)
        // Only indices 0, 2 and 4 fill an emoji into the title; the others use the array entry as
        // is.
        return when (randomInt) {
            0 -> {
                val emoji = "\uD83D\uDE0E"
                String.format(titles[0], emoji)
            }
            2 -> {
                val emoji = "\uD83D\uDC40"
                String.format(titles[2], emoji)
            }
            4 -> {
                val emoji = "\uD83D\uDE4B\u200D\u2642\uFE0F"
                String.format(titles[4], emoji)
            }
            else -> {
                titles[randomInt]
            }
        }
    }

    override fun getMessage(): String {
        val messages = context.resources.getStringArray(R.array.dailyBonusMissedNotificationBody)
        // The message fills in an emoji for indices 0, 1, 3 and 4, a different set from the
        // title's. For example, index 2 gives a formatted title and a plain message.
        return when (randomInt) {
            0 -> {
                val emoji = "\uD83D\uDE0E"
                String.format(messages[0], emoji)
            }
            1 -> {
                val emoji = "\uD83D\uDD25"
                String.format(messages[1], emoji)
            }
            3 -> {
                val emoji = "\uD83D\uDD25"
                String.format(messages[3], emoji)
            }
            4 -> {
                val emoji = "\uD83E\uDD29"
                String.format(messages[4], emoji)
            }
            else -> {
                messages[randomInt]
            }
        }
    }

    override fun getTrackingTypeInfo(): String {
        // Shifts to 1-based labels, so index 2 reports "missed_3".
        return "missed_${randomInt + 1}"
    }

    override fun getActionButtonResId(): Int {
        return R.string.daily_login_bonus_push_missed_button
    }
}
