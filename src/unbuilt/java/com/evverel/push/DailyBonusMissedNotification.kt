/*
 * Picks one of six missed-bonus variants per instance. The same index drives the title, the
 * message and the tracking tag, so all three refer to one variant.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle
import com.evverel.R

class DailyBonusMissedNotification(
    context: Context,
    data: Bundle,
) : DailyBonusBaseNotification(context, data) {

    /**
     * Chosen once at construction from 0 to 5 inclusive. Both string arrays need at least six
     * entries, e.g. 5 reads titles[5] and messages[5].
     */
    private val randomInt = (0..5).random()

    override fun getTitle(): String {
        val titles = context.resources.getStringArray(R.array.dailyBonusMissedNotificationTitles)
        // Only indexes 0, 2 and 4 pass a fixed character sequence into the title format. The other
        // indexes use the array entry as is.
        return when (randomInt) {
            0 -> {
                String.format(
                    titles[0],
                    "\uD83D\uDE0E",
                )
            }
            2 -> {
                String.format(
                    titles[2],
                    "\uD83D\uDC40",
                )
            }
            4 -> {
                String.format(
                    titles[4],
                    "\uD83D\uDE4B\u200D\u2642\uFE0F",
                )
            }
            else -> titles[randomInt]
        }
    }

    override fun getMessage(): String {
        val messages = context.resources.getStringArray(R.array.dailyBonusMissedNotificationBody)
        // The message formats at a different set of indexes (0, 1, 3 and 4). So index 2 formats
        // only the title, and index 1 or 3 only the message.
        return when (randomInt) {
            0 -> String.format(
                messages[0],
                "\uD83D\uDE0E",
            )
            1 -> String.format(
                messages[1],
                "\uD83D\uDD25",
            )
            3 -> String.format(
                messages[3],
                "\uD83D\uDD25",
            )
            4 -> String.format(
                messages[4],
                "\uD83E\uDD29",
            )
            else -> messages[randomInt]
        }
    }

    override val trackingTypeInfo: String
        get() = "missed_${randomInt + 1}"

    override val actionButtonResId: Int
        get() = R.string.daily_login_bonus_push_missed_button
}
