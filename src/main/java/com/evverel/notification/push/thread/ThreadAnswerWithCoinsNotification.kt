/*
 * Thread-answer push for answers that carry coins. The message formats the answerer, the thread
 * name and the coin count into one string. A single view-answer action reuses the inherited
 * resultIntent.
 */
package com.evverel.notification.push.thread

import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.notification.push.answer.AnswerNotification
import com.evverel.notification.utils.PushNotificationType

import java.util.ArrayList

class ThreadAnswerWithCoinsNotification(context: Context, val bundle: Bundle) :
    AnswerNotification(context, bundle) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.THREAD_ANSWER
    }

    override fun getMessage(): String {
        val userName = bundle.getString("user_name")
        // bundle is the same Bundle handed to AnswerNotification. None of these reads has a
        // default, so missing keys reach the format call as null.
        val coins = data.getString("coins")
        val threadName = data.getString("thread_name")

        return context.getString(
            R.string.notifications_answers_coins_thread_text_android,
            userName,
            threadName,
            coins,
            "\uD83D\uDD25"
        )
    }

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()

        // Kept in a local so that makePushRemovableByAction and createPendingIntent act on the
        // same Intent instance.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)

        val contentAction = createPendingIntent(resultIntent)
        actions.add(
            NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_answer_caps),
                contentAction
            )
        )

        return actions
    }
}
