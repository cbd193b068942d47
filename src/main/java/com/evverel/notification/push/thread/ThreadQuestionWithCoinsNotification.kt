/*
 * Describes a thread question that carries coins. When user_name is present, the message names the
 * asker, the thread and the coin count. Otherwise it falls back to the anonymous thread-question
 * text. A tap opens the thread, and the avatar placeholder is always the empty one.
 */
package com.evverel.notification.push.thread

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class ThreadQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.THREAD_QUESTION
    }

    override fun getMessage(): String {
        // message stays null only when user_name is absent. An empty user_name is not null, so it
        // still takes the named branch.
        var message: String? = null

        val userName = data.getString("user_name")
        val coins = data.getString("coins")
        val threadName = data.getString("thread_name")

        if (userName != null) {
            message = context.getString(R.string.notifications_questions_thread_android, userName, threadName, coins, "\uD83D\uDD25")
        }

        return message ?: context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android)
    }

    /**
     * Builds a new Intent on each read and sets no activity flags. thread_id and thread_name
     * default to "", and stat_id defaults to "unknown".
     */
    val resultIntent: Intent
        get() {
            val threadId = data.getString("thread_id", "")
            val threadName = data.getString("thread_name", "")
            val resultIntent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl(): String {
        // Returns "" when the push has no user_avatar.
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    /**
     * Returns the empty-avatar placeholder whatever the push contains.
     */
    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
