/*
 * Builds the notification for an answer that came with coins. Like the plain answer notification,
 * it reports type ANSWER, but a tap opens the notifications screen instead of the inbox. The class
 * is open, so subclasses may change the message while reusing the intent and images.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal open class AnswerWithCoinsNotification (context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.ANSWER
    override val message: String
        get() {
            val userName = data.getString("user_name")
            val question = data.getString("question")
            val coins = data.getString("coins")
            // With a question, the full format names the user, question and coins. With none, let
            // returns null and the elvis falls back to the no-text answer string, which drops the
            // coins.
            return question?.let {
                context.getString(
                    R.string.notifications_answers_just_answered_android,
                    userName,
                    question,
                    coins,
                    "\uD83D\uDD25")
            } ?: context.getString(R.string.notifications_answers_one_no_text, userName)
        }
    val resultIntent: Intent
        get() {
            val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return resultIntent
        }
    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)
    override val imageUrl: String
        get() {
            // Returns an empty string when the avatar key is missing or null.
            val avatarUrl = data.getString("user_avatar", "")
            return avatarUrl
        }
    override val badge: Int
        get() = R.drawable.ic_answer
    override val imagePlaceholder: Int
        get() = R.drawable.ic_default_avatar
}
