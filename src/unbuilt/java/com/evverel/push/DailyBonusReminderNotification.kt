/*
 * Builds a daily bonus reminder by drawing one of five variants per instance and reusing that
 * index for the title, the body and the tracking label, so the three match. Titles and bodies come
 * from two parallel string arrays. Some entries are format strings given a fixed character
 * argument, and variant 4's body also takes a coin count from the push data.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle
import com.evverel.R

class DailyBonusReminderNotification(context: Context, data: Bundle) :
    DailyBonusBaseNotification(context, data) {

    // Picks one of the five title/body variants; shared by title, message and tracking
    private val randomInt: Int = (0..4).random()

    override fun getTitle(): String {
        val res: Array<String> = context.resources.getStringArray(R.array.dailyBonusReminderNotificationTitles)
        return when (randomInt) {
            3 -> String.format(res[3], "\ud83d\udc4b")
            else -> res[randomInt]
        }
    }

    override fun getMessage(): String {
        val res: Array<String> = context.resources.getStringArray(R.array.dailyBonusReminderNotificationBody)
        return when (randomInt) {
            0 -> String.format(res[0], "\ud83d\udd25")
            1 -> String.format(res[1], "\ud83c\udf81")
            2 -> String.format(res[2], "\ud83d\udd25")
            3 -> String.format(res[3], "\ud83d\ude0f")
            4 -> {
                val coins = data.getString("coins")
                String.format(res[4], coins, "\ud83d\udd25")
            }
            else -> res[randomInt]
        }
    }

    override val trackingTypeInfo: String get() {
        // The index is 0-based, so variant 0 is tracked as reminder_1 and variant 4 as reminder_5.
        return "reminder_${(randomInt + 1)}"
    }

    override val actionButtonResId: Int get() {
        return R.string.daily_login_bonus_push_reminder_button
    }
}
