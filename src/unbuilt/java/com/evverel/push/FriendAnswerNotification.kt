/*
 * Shows a friend-answered-question notification whose text depends on which push fields exist.
 * Tapping it opens the answer details screen for the question id, with parent activities on the
 * back stack.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.answer.AnswerDetailsActivity

open class FriendAnswerNotification( context: Context, data: Bundle) :
    FriendBaseNotification(context, data) {

    override fun getTypeId() = PushNotificationType.FRIEND_ANSWER
    override fun getMessage(): String {
        val userName = userName
        val answer = data.getString("answer", "")
        // A missing name falls back to a generic string, and a name without answer text uses the
        // no-text variant. Otherwise the answer is appended after a space.
        return when {
            TextUtils.isEmpty(userName) -> context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
            TextUtils.isEmpty(answer) -> context.getString(R.string.notifications_favorites_friend_answered_question_no_text, userName)
            else -> "${context.getString(R.string.notifications_favorites_friend_answered_question, userName)} $answer"
        }
    }

   private fun getQuestionId() = data.getString("id")

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, AnswerDetailsActivity::class.java)
        intent.putExtra("questionIdExtra", getQuestionId())

        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // The time-based request code, cut to Int, generally keeps PendingIntents created at
        // different moments from sharing a request code.
        return stackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
    }
}
