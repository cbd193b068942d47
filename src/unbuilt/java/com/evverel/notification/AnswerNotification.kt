/*
 * Builds the notification telling the user that user_name answered. A tap opens the inbox at index
 * 1 and the image is taken from user_avatar. The message quotes the question only when the push
 * data has that key. resultIntent is public and rebuilt on every read, with stat_id, or "unknown",
 * as notificationType and the clear-top and single-top flags.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

open class AnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.ANSWER
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name")
        // containsKey is true even for a key mapped to null, so a null question still takes the
        // quoting branch.
        if (data.containsKey("question")) {
            return context.getString(
                R.string.notifications_answers_one_text,
                userName,
                data.getString("question")
            )
        }
        return context.getString(R.string.notifications_answers_one_no_text, userName)
    }

    val resultIntent: Intent
        get() {
            val targetIntent = BaseMainActivity.getInboxIntent(
                context,
                1
            )
            targetIntent.putExtra(
                "notificationType",
                data.getString("stat_id", "unknown")
            )
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return targetIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl(): String {
        // A missing user_avatar gives an empty string rather than null.
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_answer_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
