/*
 * Builds the notification for a public question that carries coins. It is open so that the
 * with-text variant can override only getMessage. The text uses user_name and coins from the push
 * Bundle, and a tap opens the inbox intent for index 0 with the stat id attached.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

open class PublicQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.QUESTION
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name")
        val coins = data.getString("coins")
        var message: String? = null
        // Only user_name decides the branch. coins is passed through even when absent, so that
        // argument may be null.
        if (userName != null) {
            message = context.getString(R.string.notifications_questions_you_have_received_a_new_question_android,
                userName, coins, "\ud83d\udd25")
        }
        // Context.getString never returns null, so this branch runs only when user_name was
        // absent, giving the anonymous-question text.
        if (message == null) {
            message = context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }
        return message!!
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "unknown"))
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
