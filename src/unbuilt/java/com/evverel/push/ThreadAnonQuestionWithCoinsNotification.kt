/*
 * Builds the push for an anonymous thread question that carries coins. The message formats the
 * thread name and coin count between two fixed escaped literals. The image is always the anonymous
 * placeholder with an empty URL, and tapping opens the thread screen.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadAnonQuestionWithCoinsNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_QUESTION

    /**
     * Neither coins nor thread_name has a default here, so a missing key passes null into the
     * format arguments.
     */
    override fun getMessage(): String {
        val coins = data.getString("coins")
        val threadName = data.getString("thread_name")

        return context.getString(
            R.string.notifications_questions_thread_anonymous_android,
            "\uD83C\uDF1F",
            threadName,
            coins,
            "\uD83D\uDD25"
        )
    }

    override fun getImagePlaceholder() = R.drawable.ic_anon_avatar

    override fun getImageUrl() = ""

    override fun getBadge() = R.drawable.ic_question_notification

    override fun getPendingIntent(): PendingIntent? {
        return createPendingIntent(resultIntent)
    }

    /**
     * A new intent is built on every read, and a missing thread_id or thread_name becomes "".
     * Unlike the inbox intents, no activity flags are set here.
     */
    val resultIntent: Intent
        get() {
            val threadId = data.getString("thread_id", "")
            val threadName = data.getString("thread_name", "")

            val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
            intent.putExtra("notificationType", data.getString(
                "stat_id",
                "unknown"
            ))
            return intent
        }
}
