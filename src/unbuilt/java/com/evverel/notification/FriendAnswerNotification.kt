/*
 * Notification for a friend's answer: the body combines the friend's name and the answer text, and
 * a tap opens answer details for the payload's question id, with parent screens on the back stack.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.answer.AnswerDetailsActivity

open class FriendAnswerNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.FRIEND_ANSWER

    override fun getMessage(): String {
        val userName: String = this.userName ?: ""
        val answerText: String = data.getString("answer", "")

        // Checked in order: no name gives a generic string, a name without answer text gives the
        // no-text form, and otherwise the answer text is appended after a space.
        return when {
            TextUtils.isEmpty(userName) -> context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
            TextUtils.isEmpty(answerText) -> context.getString(R.string.notifications_favorites_friend_answered_question_no_text, userName)
            else -> StringBuilder(context.getString(R.string.notifications_favorites_friend_answered_question, userName)).append(" ").append(answerText).toString()
        }
    }

    public override fun getPendingIntent(): PendingIntent {
        val notificationIntent = Intent(context, AnswerDetailsActivity::class.java)
        notificationIntent.putExtra("questionIdExtra", getQuestionId())

        // addNextIntentWithParentStack puts the activity's declared parent screens beneath it, so
        // Back from the details stays inside the app.
        return TaskStackBuilder.create(context).run {
            addNextIntentWithParentStack(notificationIntent)
            // The request code is the current time cut down to an Int, so notifications built in
            // different milliseconds get separate PendingIntents instead of FLAG_UPDATE_CURRENT
            // overwriting an earlier question id.
            getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)!!
        }
    }

    private fun getQuestionId(): String? = data.getString("id")
}
