/*
 * Mention notification that picks its text from the push's type_id and user_name, shows the
 * mentioner's avatar, and opens the inbox intent with argument 3 on tap. getMessage parses the
 * type and falls back to a generic string when no name is present. buildMentionNotificationText
 * then chooses the wording and appends the question or answer.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class MentionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.MENTION
    }

    override fun getMessage(): String {
        // A missing type_id becomes -1 and so takes the answer branch. A non-numeric value throws
        // NumberFormatException, and this parse runs before the name check.
        val typeId = data.getString("type_id", "-1").toInt()
        val userName = data.getString("user_name", "")
        // An empty name skips the type entirely, so type 10 with no user_name still yields the
        // generic text.
        return if (TextUtils.isEmpty(userName)) {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        } else buildMentionNotificationText(typeId, userName)
    }

    private fun buildMentionNotificationText(notificationType: Int, userName: String): String {
        val sb = StringBuilder()
        when (notificationType) {
            // mentioned in a question
            10 -> {
                sb.append(context.getString(R.string.notifications_mentions_mentioned_you_in_question, userName))
                // The question follows after one space; with no question, the line ends in that
                // space.
                sb.append(" ").append(data.getString("question", ""))
                return sb.toString()
            }
            // mentioned in a secret
            73 -> {
                sb.append(context.getString(R.string.notifications_mentions_in_secret, userName))
                return sb.toString()
            }
            else -> {
                // Any type other than 10 or 73, including the -1 default, is worded as an answer
                // mention with the answer text appended.
                sb.append(context.getString(R.string.notifications_mentions_mentioned_you_in_answer, userName))
                sb.append(" ").append(data.getString("answer", ""))
                return sb.toString()
            }
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val pushIntent = BaseMainActivity.getInboxIntent(context, 3)
        pushIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(pushIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_mention_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

}
