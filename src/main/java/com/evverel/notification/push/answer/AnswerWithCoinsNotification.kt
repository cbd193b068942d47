/*
 * Builds the answer notification for payloads that may carry a coin amount. It reports the same
 * ANSWER type as AnswerNotification, but tapping it opens the notifications screen instead of the
 * inbox. The message switches on whether a question is present.
 */
package com.evverel.notification.push.answer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class AnswerWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.ANSWER

    override fun getMessage(): String
        {
            // The user, question and coins values are read without defaults, so each one may be
            // null.
            val userName = data.getString("user_name")
            val question = data.getString("question")
            val coins = data.getString("coins")
            var message: String? = null
            // The coins-and-question format is used only when the question is non-null. In that
            // case coins may still be null and is passed in as it is.
            if (question != null) {
                message = context.getString(R.string.notifications_answers_just_answered_android, userName, question, coins, "\uD83D\uDD25")
            }

            // context.getString returns a non-null string, so this fallback is reached only when
            // the question was null, and the result then omits both the question and the coins.
            if (message == null) {
                message = context.getString(R.string.notifications_answers_one_no_text, userName)
            }

            return message
        }

    val resultIntent: Intent
        get() {
            // Each access builds a new Intent whose notificationType extra defaults to "unknown".
            val resultIntent: Intent = BaseMainActivity.getNotificationsIntent(context, 0).apply {
                putExtra("notificationType", this@AnswerWithCoinsNotification.data.getString("stat_id", "unknown"))
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            return resultIntent
        }

    override fun getPendingIntent(): PendingIntent
        = createPendingIntent(resultIntent)

    override fun getImageUrl(): String
        = data.getString("user_avatar", "")

    override fun getBadge(): Int
        = R.drawable.ic_answer_notification

    override fun getImagePlaceholder(): Int
        = R.drawable.ic_empty_avatar
}
