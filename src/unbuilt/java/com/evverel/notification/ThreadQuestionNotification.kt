/*
 * Builds a notification for a new question in a thread. The title names the asker when user_name
 * is present and uses anonymous wording otherwise, and the message is the quoted thread name.
 * Tapping it and its one "view" action both open the thread via getThreadIntent. The placeholder
 * avatar depends on type_id, while the image URL comes from user_avatar.
 */
package com.evverel.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import java.util.ArrayList

class ThreadQuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.THREAD_QUESTION

    override fun getTitle(): String {
        val userName = data.getString("user_name")
        // TextUtils.isEmpty is true for both null and empty text, so a missing or empty name picks
        // the anonymous title.
        if (!TextUtils.isEmpty(userName)) {
            return context.getString(R.string.notifications_questions_you_have_received_a_new_thread_question_android, userName)
        }
        return context.getString(R.string.notifications_questions_you_have_received_a_new_thread_anonymous_question_android)
    }

    override fun getMessage() = "\"" + data.getString("thread_name") + "\""

    private fun getResultIntent(): Intent {
        val threadId = data.getString("thread_id", "")
        val threadName = data.getString("thread_name", "")
        val intent = BaseMainActivity.getThreadIntent(context, threadId, threadName, "")
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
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

    override fun getImagePlaceholder(): Int {
        // Example: type_id "34" gives ic_empty_avatar, while a missing type_id defaults to "37"
        // and gives ic_anon_avatar.
        if (isOpenQuestion()) {
            return R.drawable.ic_empty_avatar
        } else {
            return R.drawable.ic_anon_avatar
        }
    }

    // Type 34 marks a question sent openly, with the sender's name shown
    private fun isOpenQuestion(): Boolean {
        // toInt throws NumberFormatException when type_id is not a whole number.
        val typeId = data.getString("type_id", "37")
        return typeId.toInt() == 34
    }

    override fun getImageUrl(): String {
        val userAvatar = data.getString("user_avatar", "")
        return userAvatar
    }

    override fun getBadge() = R.drawable.ic_question_notification
}
