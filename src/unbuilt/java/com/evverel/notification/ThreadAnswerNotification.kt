/*
 * Specialises AnswerNotification for answers in a thread: the title names the answering user, the
 * message is the thread name in quotes, and a single "view answer" action wraps the parent's
 * getResultIntent.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import java.util.ArrayList

class ThreadAnswerNotification(context: Context, private val bundle: Bundle) : AnswerNotification(context, bundle) {
    override fun getTypeId() = PushNotificationType.THREAD_ANSWER

    override fun getTitle(): String {
        val userName = bundle.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_text_android, userName)
    }

    /**
     * A missing thread_name shows as the text "null" inside the quotes, because string
     * concatenation prints null that way.
     */
    override fun getMessage() = "\"" + bundle.getString("thread_name") + "\""

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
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
