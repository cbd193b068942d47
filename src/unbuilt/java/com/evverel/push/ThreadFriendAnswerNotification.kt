/*
 * Thread variant of FriendAnswerNotification, reported with the OTHER type id rather than a thread
 * type. The title names the answering user and the message quotes the thread name. Both the body
 * tap and the single view action open the notifications screen tagged with the stat id, but only
 * the action's copy is marked with makePushRemovableByAction.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadFriendAnswerNotification(context: Context, data: Bundle) :
    FriendAnswerNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.OTHER

    override fun getTitle(): String {
        val user = data.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_keep_text_android, user)
    }

    override fun getMessage(): String {
        val threadName = data.getString("thread_name")
        // If thread_name is missing, the template yields the quoted text null.
        return "\"$threadName\""
    }

    override fun getPendingIntent(): PendingIntent? {
        return createPendingIntent(resultIntent)
    }

    /**
     * Each read yields a new Intent, so getActions marks its own copy while getPendingIntent wraps
     * an unmarked one. CLEAR_TOP with SINGLE_TOP reuses an existing top instance.
     */
    val resultIntent: Intent
        get() {
            val intent = BaseMainActivity.getNotificationsIntent(context, 0)
            intent.putExtra("notificationType", data.getString(
                "stat_id",
                "unknown"
            ))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    override fun getActions(): List<NotificationCompat.Action?>? {
        val actions: MutableList<NotificationCompat.Action?> = ArrayList()
        val intent = resultIntent
        makePushRemovableByAction(intent)
        actions.add(NotificationCompat.Action(
            0,
            context.getString(R.string.notifications_actions_view_caps),
            createPendingIntent(intent)
        ))
        return actions
    }

}
