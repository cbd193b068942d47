/*
 * Builds the push for a question asked in a thread, naming the asker unless the question is
 * anonymous. The avatar placeholder depends on the numeric type_id, and the image URL comes from
 * the bundle. Both the body tap and one view action open the thread screen tagged with the stat
 * id. Because resultIntent is rebuilt on every read, the action marks its own copy with
 * makePushRemovableByAction while the body intent stays unmarked.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ThreadQuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.THREAD_QUESTION

    override fun getTitle(): String {
        val userName = data.getString("user_name")

        // A null or empty user_name selects the anonymous wording.
        return if (!TextUtils.isEmpty(userName)) {
            context.getString(
                R.string.notifications_questions_you_have_received_a_new_thread_question_android,
                userName
            )
        } else {
            context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android)
        }
    }

    override fun getMessage(): String {
        val threadName = data.getString("thread_name")
        // If thread_name is missing, the template produces the quoted text null.
        return "\"$threadName\""
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpenQuestion) {
            R.drawable.ic_empty_avatar
        } else {
            R.drawable.ic_anon_avatar
        }
    }

    /**
     * A missing type_id defaults to "37", which is not 34, so the anonymous avatar is chosen. A
     * non-numeric value makes toInt throw NumberFormatException.
     */
    private val isOpenQuestion: Boolean
        get() {
            val typeId: String = data.getString("type_id", "37")
            return typeId.toInt() == 34
        }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_question_notification

    /**
     * A missing thread_id or thread_name becomes "". No activity flags are set, unlike the inbox
     * and notifications intents.
     */
    private val resultIntent: Intent
        get() {
            val threadId = data.getString("thread_id", "")
            val threadName = data.getString("thread_name", "")

            val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
            intent.putExtra("notificationType", data.getString(
                "stat_id",
                "unknown"
            ))
            return intent
        }

    override fun getPendingIntent(): PendingIntent? {
        return createPendingIntent(resultIntent)
    }

    /**
     * Returns a one-element list, and icon 0 gives the button no icon.
     */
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
