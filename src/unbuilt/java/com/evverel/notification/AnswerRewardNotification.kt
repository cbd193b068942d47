/*
 * Builds the notification for a received answer reward from the data bundle. The message combines
 * user name, coins, the fire emoji and the question. A tap opens the inbox intent from
 * BaseMainActivity with argument 3, tagged with the stat id and flagged to reuse an existing
 * activity.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class AnswerRewardNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.ANSWER_REWARD

    override fun getMessage(): String {
        // The user name has no default, so a missing key reaches the format string as null.
        // Question and coins fall back to empty strings instead.
        val userName = data.getString("user_name")
        val question = data.getString("question", "")
        val coins = data.getString("coins", "")
        return context.getString(R.string.notifications_rewards_received_long, userName, coins, "🔥", question)
    }

    fun getResultIntent(): Intent {
        val intent = BaseMainActivity.getInboxIntent(context, 3)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }

    override fun getPendingIntent(): PendingIntent? {
        return createPendingIntent(getResultIntent())
    }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge(): Int = R.drawable.ic_fire_notification

    override fun getImagePlaceholder(): Int = R.drawable.ic_empty_avatar
}
