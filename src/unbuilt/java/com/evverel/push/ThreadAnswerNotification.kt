/*
 * Thread-specific answer push built on AnswerNotification. It overrides the title and message
 * using its own bundle reference and adds one view-answer action that reuses the inherited
 * resultIntent.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R

class ThreadAnswerNotification(context: Context, private val bundle: Bundle) : AnswerNotification(context, bundle) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_ANSWER

    override fun getTitle(): String {
        val user = bundle.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_text_android, user)
    }

    override fun getMessage(): String {
        val threadName = bundle.getString("thread_name")
        // If thread_name is missing, the string template produces the quoted text null.
        return "\"$threadName\""
    }

    /**
     * resultIntent is read once, so the copy marked by makePushRemovableByAction is the one
     * wrapped. Icon 0 gives the button no icon.
     */
    override fun getActions(): List<NotificationCompat.Action?>? {
        val actions: MutableList<NotificationCompat.Action?> = ArrayList()
        val intent = resultIntent
        makePushRemovableByAction(intent)
        actions.add(NotificationCompat.Action(
            0,
            context.getString(R.string.notifications_actions_view_answer_caps),
            createPendingIntent(intent)
        ))
        return actions
    }
}
