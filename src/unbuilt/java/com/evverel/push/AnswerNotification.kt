/*
 * Builds the notification for an answer from a named user, showing their avatar as the image and
 * opening the inbox on tap. The class is open and resultIntent is public, so the inbox intent can
 * also be obtained outside pendingIntent.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal open class AnswerNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.ANSWER
    override val message: String
        get() {
            val userName = data.getString("user_name")
            // Chooses the format by whether the key is present, not by its value; without a
            // question key, only the user name fills the no-text string.
            if (data.containsKey("question")) {
                return context.getString(R.string.notifications_answers_one_text, userName, data.getString("question"))
            }
            return context.getString(R.string.notifications_answers_one_no_text, userName)
        }
    val resultIntent: Intent
        get() {
            val resultIntent =
                BaseMainActivity.getInboxIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return resultIntent
        }
    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)
    override val imageUrl: String
        get() {
            // A missing or null avatar key yields an empty URL rather than null.
            val avatarUrl = data.getString("user_avatar", "")
            return avatarUrl
        }
    override val badge: Int
        get() = R.drawable.ic_answer
    override val imagePlaceholder: Int
        get() = R.drawable.ic_default_avatar
}
