/*
 * Extends FriendAnswerNotification for a friend's answer in a thread. It reports its type as OTHER
 * and sends the user to the notifications screen, not to the thread. The title names the friend,
 * and the message quotes the thread name. Both the tap target and the single view action wrap
 * Intents built by resultIntent.
 */
package com.evverel.notification.push.thread

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.push.friend.FriendAnswerNotification
import com.evverel.notification.utils.PushNotificationType

import java.util.ArrayList

class ThreadFriendAnswerNotification(context: Context, data: Bundle) : FriendAnswerNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.OTHER
    }

    override fun getTitle(): String {
        val fullName = data.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_keep_text_android, fullName)
    }

    override fun getMessage(): String {
        return "\"" + data.getString("thread_name") + "\""
    }

    /**
     * Each access builds a new notifications-screen Intent. CLEAR_TOP with SINGLE_TOP lets an
     * activity already in the task receive it instead of a new one being stacked.
     */
    val resultIntent: Intent
        get() {
            val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    /**
     * Declared non-null, so this override always returns a list, here with one element.
     */
    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()

        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)

        val contentAction = createPendingIntent(resultIntent)
        actions.add(NotificationCompat.Action(0, context.getString(R.string.notifications_actions_view_caps), contentAction))

        return actions
    }
}
