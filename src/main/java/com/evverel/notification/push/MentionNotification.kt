/*
 * Turns a mention push payload into notification text and routes taps to the notifications screen
 * with stat_id attached. The wording is picked from the numeric type_id and the user_name in the
 * Bundle. getMessage falls back to a generic string when no user name is present; otherwise it
 * defers to buildMentionNotificationText. Image, badge and placeholder come from the payload or
 * from fixed drawables.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class MentionNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.MENTION

    override fun getMessage(): String {
        // type_id defaults to "-1" when absent, which matches neither constant and so reaches the
        // answer wording.
        val typeStringValue = data.getString("type_id", "-1")
        val typeId = typeStringValue.toInt()

        val userName = data.getString("user_name", "")

        // An empty or absent user_name yields the generic text, whatever type_id says.
        return if (TextUtils.isEmpty(userName)) {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        } else {
            buildMentionNotificationText(typeId, userName)
        }
    }

    private fun buildMentionNotificationText(
        typeId: Int,
        userName: String
    ): String {
        val builder = StringBuilder()
        // Example: type_id "10" gives the question template, then a space, then the question
        // field. "73" gives only the secret template with no extra text. Any other value uses the
        // answer field. An absent question or answer leaves a trailing space.
        when (typeId) {
            QUESTION -> {
                builder.append(context.getString(R.string.notifications_mentions_mentioned_you_in_question, userName))
                builder.append(" ")
                builder.append(data.getString("question", ""))
            }
            SECRET -> {
                builder.append(context.getString(R.string.notifications_mentions_in_secret, userName))
            }
            else -> {
                builder.append(context.getString(R.string.notifications_mentions_mentioned_you_in_answer, userName))
                builder.append(" ")
                builder.append(data.getString("answer", ""))
            }
        }
        return builder.toString()
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getNotificationsIntent(context, 0)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl() = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_mention_notification

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

    companion object {
        private const val QUESTION = 10
        private const val SECRET = 73
    }
}
