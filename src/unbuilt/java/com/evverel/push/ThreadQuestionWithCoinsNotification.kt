/*
 * Builds the notification for a thread question with coins from the values in the push data
 * bundle. The message names the sender when "user_name" is present and otherwise falls back to an
 * anonymous-question text. Tapping the notification opens the thread screen through the base
 * class's createPendingIntent.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadQuestionWithCoinsNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_QUESTION

    /**
     * A missing user_name selects the anonymous string. Otherwise the user name, thread name and
     * coins value, each of which may be null, fill the format together with a fixed symbol string.
     */
    override fun getMessage(): String = data.getString("user_name")?.let {
        context.getString(
            R.string.notifications_questions_thread_android, it, data.getString("thread_name"),
            data.getString("coins"), "\uD83D\uDD25"
        )
    } ?: context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android)

    val resultIntent: Intent
        get() {
            // A missing thread_id or thread_name becomes an empty string, so the thread intent is
            // still built from incomplete data.
            val threadId = data.getString("thread_id", "")
            val threadName = data.getString("thread_name", "")
            val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
            intent.putExtra(
                "notificationType",
                data.getString("stat_id", "unknown")
            )
            return intent
        }

    override fun getPendingIntent(): PendingIntent? = createPendingIntent(resultIntent)

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge(): Int = R.drawable.ic_notification_thread_ask

    override fun getImagePlaceholder(): Int = R.drawable.ic_thread_placeholder
}
