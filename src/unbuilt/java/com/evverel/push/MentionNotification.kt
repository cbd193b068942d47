/*
 * Mention push: the text depends on the sender name and a numeric type_id from the bundle, telling
 * apart mentions in a secret, in a question, or otherwise in an answer. A tap opens the
 * notifications screen tagged with the stat id.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

public class MentionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.MENTION


    override val message: String
        get() {
            // A missing type_id becomes -1 and so falls to the answer branch, while a non-numeric
            // value makes parseInt throw NumberFormatException.
            val typeId = Integer.parseInt(data.getString("type_id", "-1"))
            val sender = data.getString("user_name", "")

            // Without a sender name the fixed perk text is shown and type_id is not used.
            return if (TextUtils.isEmpty(sender)) {
                context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
            } else {
                buildMentionNotificationText(typeId, sender)
            }
        }

    /**
     * Question and answer mentions append a space and then the question or answer text from the
     * bundle, while secret mentions add nothing after the sender line. For example type_id 10 with
     * a sender set yields the question template followed by the question field.
     */
    private fun buildMentionNotificationText(typeId: Int, sender: String): String {
        val result = StringBuilder()

        when (typeId) {
            TYPE_ID_MENTION_IN_SECRET -> result.append(context.getString(R.string.notifications_mentions_in_secret, sender))
            TYPE_ID_MENTION_IN_QUESTION -> {
                result.append(context.getString(R.string.notifications_mentions_mentioned_you_in_question, sender))
                result.append(" ")
                result.append(data.getString("question", ""))
            }
            else -> {
                result.append(context.getString(R.string.notifications_mentions_mentioned_you_in_answer, sender))
                result.append(" ")
                result.append(data.getString("answer", ""))
            }
        }

        return result.toString()
    }

    override val pendingIntent: PendingIntent
        get() {
            val intent = BaseMainActivity.getNotificationsIntent(context, 0)
            intent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(intent)
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge
        get() = R.drawable.ic_my_notification_mentions

    override val imagePlaceholder: Int
        get() = R.drawable.ic_profile

    public companion object {
        private val TYPE_ID_MENTION_IN_QUESTION = 10
        private val TYPE_ID_MENTION_IN_SECRET = 73
    }
}
