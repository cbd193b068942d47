/*
 * Builds the push for a public question that carries coins. The message picks a named or anonymous
 * text from the payload, and pendingIntent opens the inbox. The avatar, badge and placeholder
 * values are read by PushNotification.prepare when the notification is built.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal open class PublicQuestionWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.QUESTION

    override val message: String
        get() {
            // Only user_name decides the branch. The coins value is passed to the format as it is,
            // even when the key is missing.
            val username = data.getString("user_name")
            val coins = data.getString("coins")
            return username?.let {
                context.getString(R.string.notifications_questions_you_have_received_a_new_question_android,
                    username,
                    coins,
                    "\uD83D\uDD25") //Fire emoji
            } ?: context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }

    override val pendingIntent: PendingIntent
        get() {
            // The intent carries stat_id, or "unknown", under notificationType. CLEAR_TOP with
            // SINGLE_TOP reuses a running inbox activity instead of stacking a new one.
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_notif_question_stroke

    override val imagePlaceholder: Int
        get() = R.drawable.placeholder_question
}
