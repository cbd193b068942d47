/*
 * Builds a thread question notification that mentions coins. getMessage uses the named format with
 * user, thread and coin count when user_name is present, and the anonymous question text
 * otherwise. Tapping opens the thread screen via getThreadIntent, and the avatar URL comes from
 * user_avatar with ic_empty_avatar as placeholder.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.THREAD_QUESTION

    override fun getMessage(): String {
        val userName = data.getString("user_name")
        val coinsCount = data.getString("coins")
        val threadName = data.getString("thread_name")
        // Only a null user_name reaches the run branch; an empty name still takes the named
        // format, unlike the isEmpty check in ThreadQuestionNotification.
        return userName?.let { context.getString(R.string.notifications_questions_thread_android, it, threadName, coinsCount, "\uD83D\uDD25") }
            ?: run { context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android) }
    }

    fun getResultIntent(): Intent {
        val threadId = data.getString("thread_id", "")
        val threadName = data.getString("thread_name", "")
        val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        return intent
    }

    override fun getPendingIntent() = createPendingIntent(getResultIntent())

    override fun getImageUrl(): String {
        val userAvatar = data.getString("user_avatar", "")
        return userAvatar
    }

    override fun getBadge() = R.drawable.ic_question_notification

    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar
}
