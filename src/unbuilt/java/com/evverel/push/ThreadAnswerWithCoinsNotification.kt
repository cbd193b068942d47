/*
 * Answer push for a thread answer that earned coins, built on AnswerNotification. The message
 * formats the answerer's name, the thread name and the coin count with one fixed escaped literal.
 * A single view-answer action opens the inherited resultIntent.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R

class ThreadAnswerWithCoinsNotification(context: Context, private val bundle: Bundle) :
    AnswerNotification(context, bundle) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_ANSWER

    override fun getMessage(): String {
        // user_name comes from the constructor bundle, while coins and thread_name come from data.
        // None of the three has a default, so any of them may reach the format as null.
        val user = bundle.getString("user_name")
        val coins = data.getString("coins")
        val threadName = data.getString("thread_name")

        return context.getString(
            R.string.notifications_answers_coins_thread_text_android,
            user,
            threadName,
            coins,
            "\uD83D\uDD25"
        )
    }

    /**
     * resultIntent is read once, so the marked intent is the one wrapped in the PendingIntent.
     * Icon 0 leaves the button without an icon.
     */
    override fun getActions(): List<NotificationCompat.Action?>? {
        val actions: MutableList<NotificationCompat.Action?> = ArrayList()
        val intent = resultIntent
        makePushRemovableByAction(intent)
        actions.add(
            NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_answer_caps),
                createPendingIntent(intent)
            )
        )
        return actions
    }
}
