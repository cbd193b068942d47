/*
 * Shows a push about a followed user answering a question. The text pairs the user's name with the
 * answer. Tapping it opens AnswerDetailsActivity for the question id from "id", with that
 * activity's parent stack behind it. The avatar, badge and placeholder come from
 * FriendBaseNotification, and this type replaces only the message and the target screen.
 */
package com.evverel.notification.push.friend

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.features.answer.AnswerDetailsActivity
import com.evverel.notification.utils.PushNotificationType

open class FriendAnswerNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.FRIEND_ANSWER

    private val questionId: String?
        get() = data.getString("id")

    override fun getMessage(): String
        {
            val userName = userName
            val answer = data.getString("answer", "")
            // The order of checks matters. A missing name gives the generic fallback even when an
            // answer exists. A name with an empty answer uses the no-text string. Otherwise, the
            // name "Ann" with the answer "Yes" gives the formatted string, a space, then "Yes".
            return when {
                TextUtils.isEmpty(userName) -> context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
                TextUtils.isEmpty(answer) -> context.getString(R.string.notifications_favorites_friend_answered_question_no_text, userName)
                else -> StringBuilder(context.getString(R.string.notifications_favorites_friend_answered_question, userName))
                        .append(" ").append(answer).toString()
            }
        }

    override fun getPendingIntent(): PendingIntent
        {
            val intent = Intent(context, AnswerDetailsActivity::class.java).apply {
                putExtra("questionIdExtra", questionId)
                putExtra("notificationType", this@FriendAnswerNotification.data.getString("stat_id", "unknown"))
            }
            return TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(intent)
                // The request code is the current time cut to an Int, so successive notifications
                // are unlikely to share one. The !! requires the builder to return a
                // PendingIntent.
                getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
            }
        }
}
