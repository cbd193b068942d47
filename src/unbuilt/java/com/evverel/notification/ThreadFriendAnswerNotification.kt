/*
 * Builds a notification about a friend's answer in a thread, reported as type OTHER. The title
 * names the user and the message quotes the thread name. Both tapping it and its one "view" action
 * open the intent from BaseMainActivity.getInboxIntent with argument 3, tagged with the stat id.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import java.util.ArrayList

class ThreadFriendAnswerNotification(context: Context, data: Bundle) : FriendAnswerNotification(context, data) {
    override fun getTypeId() = PushNotificationType.OTHER

    override fun getTitle(): String {
        val userName = data.getString("user_name")
        return context.getString(R.string.notifications_answers_thread_keep_text_android, userName)
    }

    override fun getMessage() = "\"" + data.getString("thread_name") + "\""

    fun getResultIntent(): Intent {
        val intent = BaseMainActivity.getInboxIntent(context, 3)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // CLEAR_TOP with SINGLE_TOP lets a matching activity already in the task receive this
        // intent instead of a new instance being started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return intent
    }

    override fun getPendingIntent() = createPendingIntent(getResultIntent())

    override fun getActions(): List<NotificationCompat.Action> {
        val actions = ArrayList<NotificationCompat.Action>()
        val resultIntent = getResultIntent()
        makePushRemovableByAction(resultIntent)
        actions.add(
            NotificationCompat.Action(
                0, context.getString(R.string.notifications_actions_view_caps), createPendingIntent(resultIntent)
            )
        )
        return actions
    }
}
