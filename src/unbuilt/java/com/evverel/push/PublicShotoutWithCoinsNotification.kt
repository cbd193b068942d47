/*
 * Builds the push for a public shoutout that carries coins, with the same flow as the public
 * question variant: a named or anonymous message, an inbox intent, and avatar, badge and
 * placeholder values read by PushNotification.prepare.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

internal class PublicShotoutWithCoinsNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.SHOUT_OUT

    override val message: String
        get() {
            val username = data.getString("user_name")
            val coins = data.getString("coins")
            // With user_name present, the shoutout string is filled with the name, the coins and
            // the emoji. Without it, the text falls back to the anonymous question string.
            return username?.let {
                context.getString(R.string.notifications_shoutouts_received_new_shoutout_android,
                    username,
                    coins,
                    "\uD83D\uDD25")  //Fire Emoji
            } ?: context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
        }

    override val pendingIntent: PendingIntent
        get() {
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
