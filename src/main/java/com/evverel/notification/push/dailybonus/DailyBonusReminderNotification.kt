/*
 * Supplies one of five daily bonus reminder texts. The random index is fixed per instance, so the
 * title, message and the reminder_1 to reminder_5 tracking label all match.
 */
package com.evverel.notification.push.dailybonus

import android.content.Context
import android.os.Bundle
import com.evverel.R

class DailyBonusReminderNotification(context: Context, data: Bundle) : DailyBonusBaseNotification(context, data) {

    private val randomInt = (0..4).random()

    override fun getTitle(): String {
        val titles = context.resources.getStringArray(R.array.dailyBonusReminderNotificationTitles)
        // Only index 3 formats an emoji into the title; indices 0, 1, 2 and 4 return the entry
        // unchanged.
        return if (randomInt == 3) {
            val emoji = "\uD83D\uDC4B"
            String.format(titles[3], emoji)
        } else {
            titles[randomInt]
        }
    }

    override fun getMessage(): String {
        val messages = context.resources.getStringArray(R.array.dailyBonusReminderNotificationBody)
        return when (randomInt) {
            0 -> {
                val emoji = "\uD83D\uDD25"
                String.format(messages[0], emoji)
            }
            1 -> {
                val emoji = "\uD83C\uDF81"
                String.format(messages[1], emoji)
            }
            2 -> {
                val emoji = "\uD83D\uDD25"
                String.format(messages[2], emoji)
            }
            3 -> {
                val emoji = "\uD83D\uDE0F"
                String.format(messages[3], emoji)
            }
            4 -> {
                // Index 4 reads the payload's coins string and passes it before the emoji, so that
                // array entry's format must take the coins value first.
                val coins = data.getString("coins")
                val emoji = "\uD83D\uDD25"
                String.format(messages[4], coins, emoji)
            }
            else -> {
                messages[randomInt]
            }
        }
    }

    override fun getTrackingTypeInfo(): String {
        // Index 0 reports "reminder_1" and index 4 reports "reminder_5".
        return "reminder_${randomInt + 1}"
    }

    override fun getActionButtonResId(): Int {
        return R.string.daily_login_bonus_push_reminder_button
    }
}
