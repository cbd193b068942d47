/*
 * Describes an anonymous thread question that carries coins. The message combines the thread name
 * and the coin count from the push Bundle, and a tap opens that thread. The image is always the
 * anonymous placeholder, with no URL.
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

class ThreadAnonQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.THREAD_QUESTION
    }

    override fun getMessage(): String {
        // These reads have no default, so a missing coins or thread_name reaches the format call
        // as null.
        val coins = data.getString("coins")
        val threadName = data.getString("thread_name")

        return context.getString(R.string.notifications_questions_thread_anonymous_android, "\uD83C\uDF1F", threadName, coins,"\uD83D\uDD25")
    }

    /**
     * Builds a new Intent on each access and sets no activity flags. stat_id travels as
     * notificationType and is "unknown" when absent. thread_id and thread_name default to "", and
     * the fourth argument is passed empty.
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

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_anon_avatar
    }

    override fun getImageUrl(): String {
        return ""
    }
}
