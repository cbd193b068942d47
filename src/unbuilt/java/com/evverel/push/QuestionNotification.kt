/*
 * Builds the push for a received question, named or anonymous, that opens the inbox. Its
 * placeholder image depends on whether the payload type marks an open question.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal class QuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.QUESTION

    override val message: String
        get() {
            val username = data.getString("user_name", "")
            // TextUtils.isEmpty catches both a missing user_name, which defaults to an empty
            // string, and an empty value, and both give the anonymous text.
            if (!TextUtils.isEmpty(username)) {
                return context.getString(R.string.notifications_questions_you_have_received_a_new_question, username)
            }
            return context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val imagePlaceholder: Int
        get() = if (isOpenQuestion()) R.drawable.placeholder_question else R.drawable.placeholder_photopoll

    /**
     * Reads type_id again, with "5" as the default. A payload of "6" gives placeholder_question,
     * while "5" or a missing key gives placeholder_photopoll.
     */
    private fun isOpenQuestion(): Boolean {
        val questionType = data.getString("type_id", "5")
        return questionType.toInt() == 6
    }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_notif_question_stroke
}
