/*
 * Builds a thread answer notification whose message carries the answering user, the thread name
 * and the coin count in one format string. The title comes from AnswerNotification, and a single
 * "view answer" action opens the parent's result intent.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import java.util.ArrayList

class ThreadAnswerWithCoinsNotification(context: Context, private val bundle: Bundle) : AnswerNotification(context, bundle) {
    override fun getTypeId() = PushNotificationType.THREAD_ANSWER

    override fun getMessage(): String {
        val userName = bundle.getString("user_name")
        val coinsCount = data.getString("coins")
        val threadName = data.getString("thread_name")
        return context.getString(R.string.notifications_answers_coins_thread_text_android, userName, threadName, coinsCount, "\uD83D\uDD25")
    }

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
        // The action gets its own intent, marked by makePushRemovableByAction before being wrapped
        // in a pending intent.
        val resultIntent = getResultIntent()
        makePushRemovableByAction(resultIntent)
        actions.add(
            NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_answer_caps),
                createPendingIntent(resultIntent)
            )
        )
        return actions
    }
}
