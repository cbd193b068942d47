/*
 * Builds the notification for a coin reward tied to an answer. The message combines the user name,
 * coins, a fixed character and the question. A tap opens the notifications screen rather than the
 * inbox. The pushed avatar is the image, with a default avatar as the placeholder.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal class AnswerRewardNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.ANSWER_REWARD
    override val message: String
        get() {
            val userName = data.getString("user_name")
            // Question and coins default to empty strings, while user_name has no default and
            // stays null when absent.
            val question = data.getString("question", "")
            val coins = data.getString("coins", "")
            return context.getString(
                R.string.notifications_rewards_received_long,
                userName,
                coins,
                "\uD83D\uDD25",
                question
            )
        }
    val resultIntent: Intent
        get() {
            // Built fresh on each read, with the stat_id extra (or "unknown") and the same
            // single-top, clear-top flags as the other pushes.
            val resultIntent =
                BaseMainActivity.getNotificationsIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return resultIntent
        }
    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)
    override val imageUrl: String
        get() {
            val avatarUrl = data.getString("user_avatar", "")
            return avatarUrl
        }
    override val badge: Int
        get() = R.drawable.ic_reward
    override val imagePlaceholder: Int
        get() = R.drawable.ic_default_avatar
}
