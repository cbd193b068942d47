/*
 * Describes a plain question push without coins by overriding PushNotification's type, message,
 * intent and image methods. The message names the sender when user_name is non-empty and otherwise
 * uses the anonymous string. The payload's type_id picks the placeholder: 6 gives the empty
 * avatar, and any other value gives the anonymous one. Tapping opens the inbox, as the coin
 * variants do.
 */
package com.evverel.notification.push.question

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class QuestionNotification(
    context: Context,
    data: Bundle
) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.QUESTION
    }

    override fun getMessage(): String {
        val name = data.getString("user_name", "")
        // A missing key already became "" above, so isEmpty covers both the missing and the blank
        // name.
        return if (!TextUtils.isEmpty(name)) {
            context.getString(R.string.notifications_questions_you_have_received_a_new_question, name)
        } else {
            context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val inboxIntent = BaseMainActivity.getInboxIntent(context, 0)
        inboxIntent.putExtra(
            "notificationType",
            data.getString("stat_id", "unknown")
        )
        inboxIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return createPendingIntent(inboxIntent)
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpenQuestion()) {
            R.drawable.ic_empty_avatar
        } else {
            R.drawable.ic_anon_avatar
        }
    }

    private fun isOpenQuestion(): Boolean {
        // type_id defaults to "5", so a push without it is not open. For example, "6" yields true
        // and "5" yields false.
        val question = data.getString("type_id", "5")
        return question.toInt() == 6
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }
}
