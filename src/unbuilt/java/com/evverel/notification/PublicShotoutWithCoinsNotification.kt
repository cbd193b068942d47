/*
 * Builds the notification for a shout-out that carries coins. It has the same shape as the public
 * question with coins: user_name chooses between a named text with coins and a fallback, the
 * avatar comes from user_avatar, and a tap opens the inbox intent for index -2.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class PublicShotoutWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType get() {
        return PushNotificationType.SHOUT_OUT
    }

    override val message: String get() {
        val userName = data.getString("user_name")
        val coins = data.getString("coins")
        var message: String? = null
        if (userName != null) {
            message = context.getString(R.string.notifications_shoutouts_received_new_shoutout_android,
                userName, coins, "\ud83d\udd25")
        }
        if (message == null) {
            // Reached only when user_name is absent. It then shows the same anonymous-question
            // string the question notifications use.
            message = context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }
        return message!!
    }

    override val pendingIntent: PendingIntent get() {
        val resultIntent = BaseMainActivity.getInboxIntent(context, -2)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "unknown"))
        // Assigning flags replaces any flags set by getInboxIntent.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override val imageUrl: String get() {
        return data.getString("user_avatar", "")
    }

    override val badge: Int get() {
        return R.drawable.ic_question_notification
    }

    override val imagePlaceholder: Int get() {
        return R.drawable.ic_empty_avatar
    }
}
