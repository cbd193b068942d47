/*
 * Describes a question asked in a thread. The title depends on whether the asker's name came with
 * the push, and the message quotes the thread name. The tap target and the one view action both
 * open the thread. The avatar URL comes from user_avatar, and type_id chooses the placeholder.
 */
package com.evverel.notification.push.thread

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

import java.util.ArrayList

class ThreadQuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.THREAD_QUESTION
    }

    /**
     * When user_name is missing or empty, the anonymous-question title is used, and it takes no
     * argument.
     */
    override fun getTitle(): String {
        val userName = data.getString("user_name")
        return if (!TextUtils.isEmpty(userName)) {
            context.getString(R.string.notifications_questions_you_have_received_a_new_thread_question_android, userName)
        } else {
            context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android)
        }
    }

    override fun getMessage(): String {
        // A missing thread_name is concatenated as the quoted text "null".
        return "\"" + data.getString("thread_name") + "\""
    }

    /**
     * Private and recomputed on every read, so each caller gets its own Intent. thread_id and
     * thread_name default to "".
     */
    private val resultIntent: Intent
        get() {
            val threadId = data.getString("thread_id", "")
            val threadName = data.getString("thread_name", "")
            val resultIntent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent {
        return createPendingIntent(resultIntent)
    }

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()

        // One local Intent serves both makePushRemovableByAction and the action's PendingIntent.
        // getPendingIntent builds a separate Intent.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)

        val contentAction = createPendingIntent(resultIntent)
        actions.add(NotificationCompat.Action(0, context.getString(R.string.notifications_actions_view_caps), contentAction))

        return actions
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpenQuestion) R.drawable.ic_empty_avatar else R.drawable.ic_anon_avatar
    }

    /**
     * An absent type_id defaults to "37", which parses to 37 and fails the check. Only "34" gives
     * the empty avatar.
     */
    private val isOpenQuestion: Boolean
        get() = Integer.parseInt(data.getString("type_id", "37")) == 34

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }
}
