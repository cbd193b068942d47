/*
 * Describes a new-question push: it opens the inbox, shows a named or anonymous message and uses
 * an avatar whose placeholder depends on the question type.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class QuestionNotification(
        context: Context,
        data: Bundle) : PushNotification(context, data) {
    /**
     * A missing type_id defaults to 5, so the question is not open and gets the anonymous
     * placeholder; only 6 marks it open. A non-numeric value makes parseInt throw.
     */
    private val isOpenQuestion: Boolean
        get() {
            val typeId = data.getString("type_id", "5")
            return Integer.parseInt(typeId) == 6
        }

    override val badge: Int
        get() = R.drawable.ic_question_notification

    override val typeId: PushNotificationType
        get() = PushNotificationType.QUESTION

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0)

            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))

            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val message: String
        get() {
            val userName = data.getString("user_name", "")
            // An empty or missing user_name selects the anonymous wording instead of the named
            // one.
            return if (!TextUtils.isEmpty(userName)) {
                context.getString(R.string.notifications_questions_one_no_text, userName)
            } else context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)

        }

    /**
     * Defaults to an empty string, which makes largeIcon use the placeholder without loading
     * anything.
     */
    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    @get:DrawableRes
    override val imagePlaceholder: Int
        get() = if (isOpenQuestion) R.drawable.ic_empty_avatar else R.drawable.ic_anon_avatar
}
