/*
 * Picks one of six missed-bonus variants at construction. The same index drives the title, the
 * body and the tracking label, so all three always match.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import com.evverel.R

class DailyBonusMissedNotification(context: Context, data: Bundle) : DailyBonusBaseNotification(context, data) {
    /**
     * The range 0..5 is inclusive, so both string arrays need at least six entries. For example, 3
     * gives titles[3] unchanged, messages[3] formatted with the fire emoji, and the tracking label
     * missed_4.
     */
    private val randomInt = (0..5).random()

    override fun getTitle(): String {
        val titles = context.resources.getStringArray(R.array.dailyBonusMissedNotificationTitles)
        // Only indexes 0, 2 and 4 put an emoji into the title. The other titles are used as
        // stored, without String.format.
        return when (randomInt) {
            0 -> {
                String.format(titles[0], "😎")
            }
            2 -> {
                String.format(titles[2], "👀")
            }
            4 -> {
                String.format(titles[4], "\ud83d\ude4b\u200d\u2642\ufe0f")
            }
            else -> {
                titles[randomInt]
            }
        }
    }

    override fun getMessage(): String {
        val messages = context.resources.getStringArray(R.array.dailyBonusMissedNotificationBody)
        // The body formats indexes 0, 1, 3 and 4 and leaves 2 and 5 unformatted, a different set
        // from the title's.
        return when (randomInt) {
            0 -> {
                String.format(messages[0], "😎")
            }
            1 -> {
                String.format(messages[1], "🔥")
            }
            3 -> {
                String.format(messages[3], "🔥")
            }
            4 -> {
                String.format(messages[4], "🤩")
            }
            else -> {
                messages[randomInt]
            }
        }
    }

    override fun getTrackingTypeInfo() = "missed_${randomInt + 1}"

    @StringRes
    override fun getActionButtonResId(): Int {
        return R.string.daily_login_bonus_push_missed_button
    }
}
