/*
 * Builds a thread question notification whose message fills one format string with the thread
 * name, the coin count and two fixed symbols, and whose tap opens the thread screen. It overrides
 * no title and always shows the anonymous avatar as its placeholder.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadAnonQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.THREAD_QUESTION

    override fun getMessage(): String {
        val coinsCount = data.getString("coins")
        val threadName = data.getString("thread_name")
        return context.getString(R.string.notifications_questions_thread_anonymous_android, "\uD83C\uDF1F", threadName, coinsCount, "\uD83D\uDD25")
    }

    fun getResultIntent(): Intent {
        // Bundle.getString with a default returns that default for a missing key, so
        // getThreadIntent gets non-null id and name.
        val threadId = data.getString("thread_id", "")
        val threadName = data.getString("thread_name", "")
        val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        return intent
    }

    override fun getPendingIntent() = createPendingIntent(getResultIntent())

    override fun getBadge() = R.drawable.ic_question_notification

    override fun getImagePlaceholder() = R.drawable.ic_anon_avatar

    override fun getImageUrl() = ""
}
