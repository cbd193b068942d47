/*
 * Reuses AnswerNotification for an answer posted in a thread. It replaces the type, the title
 * (which names the answerer) and the message (which quotes the thread name). It also adds one
 * view-answer action built on the inherited resultIntent.
 */
package com.evverel.notification.push.thread

import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.notification.push.answer.AnswerNotification
import com.evverel.notification.utils.PushNotificationType

import java.util.ArrayList

class ThreadAnswerNotification(context: Context, val bundle: Bundle) :
    AnswerNotification(context, bundle) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.THREAD_ANSWER
    }

    override fun getTitle(): String {
        val userName = bundle.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_text_android, userName)
    }

    override fun getMessage(): String {
        // Kotlin string concatenation turns a missing thread_name into the quoted text "null".
        return "\"" + bundle.getString("thread_name") + "\""
    }

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()

        // The local copy makes makePushRemovableByAction and the PendingIntent work on one Intent
        // instance. The action is given 0 as its icon resource.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)

        val contentAction = createPendingIntent(resultIntent)
        actions.add(NotificationCompat.Action(0, context.getString(R.string.notifications_actions_view_answer_caps), contentAction))

        return actions
    }
}
