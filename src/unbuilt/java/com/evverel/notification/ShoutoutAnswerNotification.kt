/*
 * Describes an answered-shoutout push. The title carries the answerer's name and, when present,
 * the question text; the body is fixed, and tapping opens the inbox. It also adds one view-answer
 * action whose intent opens MainActivity on the answer and carries the dismissal extras, so
 * notificationId must be set before prepare() reads actions. The class is open, so subclasses can
 * override these getters.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.core.maincontainer.MainActivity

open class ShoutoutAnswerNotification(
        context: Context,
        data: Bundle) : PushNotification(context, data) {

    override val badge: Int
        get() = R.drawable.ic_answer_notification


    override val typeId: PushNotificationType
        get() = PushNotificationType.SHOUT_OUT

    /**
     * Icon 0 gives the action no icon, and a new PendingIntent is built on each access.
     */
    override val actions: List<NotificationCompat.Action>?
        get() = listOf(NotificationCompat.Action(
                0,
                context.getString(R.string.notifications_actions_view_answer_caps),
                viewAnswerPendingIntent
        ))

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, 1)

            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))

            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val title: String
        get() {
            val userName = data.getString("user_name", "")
            val questionText = data.getString("question", "")
            // An empty or missing question selects the shorter format, which leaves out the
            // question text.
            val message = if (TextUtils.isEmpty(questionText)) {
                context.getString(R.string.notifications_shoutouts_answered_your_shoutout, userName)
            } else {
                context.getString(R.string.notifications_shoutouts_answered_your_shoutout_text, userName, questionText)
            }
            return message
        }

    override val message: String
        get() = context.getString(R.string.notifications_shoutouts_check_it_out)

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    @get:DrawableRes
    override val imagePlaceholder: Int
        get() = R.drawable.ic_empty_avatar

    val viewAnswerPendingIntent: PendingIntent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            // Tags the intent with notificationId and typeId under the dismiss keys.
            makePushRemovableByAction(resultIntent)
            resultIntent.putExtra("openAnswer", true)
            // id and user_id have no defaults, so absent keys put null extras.
            resultIntent.putExtra("questionId", data.getString("id"))
            resultIntent.putExtra("userId", data.getString("user_id"))
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }
}
