/*
 * Builds the push notification for a received answer, using the question text when the payload has
 * one, and opens the inbox when tapped. This is an open class, so subclasses may override its
 * members.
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

open class AnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.ANSWER

    override fun getMessage(): String
        {
            val userName = data.getString("user_name")
            // Only the presence of the key is tested, so a question entry that holds null still
            // selects the longer format and passes null into it.
            if (data.containsKey("question")) {
                return context.getString(R.string.notifications_answers_one_text, userName, data.getString("question"))
            }

            return context.getString(R.string.notifications_answers_one_no_text, userName)
        }

    val resultIntent: Intent
        get() {
            // A new Intent is built on every access. stat_id falls back to "unknown" so the extra
            // is always present.
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0).apply {
                putExtra("notificationType", this@AnswerNotification.data.getString("stat_id", "unknown"))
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
