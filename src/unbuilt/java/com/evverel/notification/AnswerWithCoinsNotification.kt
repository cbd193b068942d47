/*
 * Builds the notification shown when someone answers, with a message that depends on whether the
 * bundle carries a question. A tap opens the inbox intent with argument 1, with the stat id
 * attached. The class is open, so subclasses can reuse or override these methods.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

open class AnswerWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.ANSWER

    /**
     * The choice rests on the question key alone. With a question, the long string is filled with
     * user name, question, coins and the fire emoji. Without one, only the user name fills the
     * short string. Coins has no default.
     */
    override fun getMessage(): String =
        data.getString("user_name").let { userName ->
            data.getString("question")?.let { question ->
                context.getString(R.string.notifications_answers_just_answered_android, userName, question, data.getString("coins"), "🔥")
            } ?: run {
                context.getString(R.string.notifications_answers_one_no_text, userName)
            }
        }

    fun getResultIntent(): Intent {
        val intent = BaseMainActivity.getInboxIntent(context, 1)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return intent
    }

    override fun getPendingIntent(): PendingIntent? {
        return createPendingIntent(getResultIntent())
    }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge(): Int = R.drawable.ic_answer_notification

    override fun getImagePlaceholder(): Int = R.drawable.ic_empty_avatar
}
