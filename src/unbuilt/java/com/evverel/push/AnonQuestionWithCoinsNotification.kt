/*
 * Builds the notification for an anonymous question that came with coins: the message formats the
 * push's coins value, and a tap opens the inbox. The class is open, so a subclass can replace the
 * message while keeping the intent, icons and empty image URL.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal open class AnonQuestionWithCoinsNotification (context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.QUESTION
    override val message: String
        get() {
            val coins = data.getString("coins")
            return context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question_android, coins, "\uD83D\uDD25")
        }
    override val pendingIntent: PendingIntent
        get() {
            // Builds the inbox intent anew on each read of pendingIntent; the stat_id (or
            // "unknown") and the flags are added before it is wrapped.
            val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return createPendingIntent(resultIntent)
        }
    override val badge: Int
        get() = R.drawable.ic_question_notification
    override val imagePlaceholder: Int
        get() = R.drawable.ic_anon_avatar
    override val imageUrl: String
        get() = ""
}
