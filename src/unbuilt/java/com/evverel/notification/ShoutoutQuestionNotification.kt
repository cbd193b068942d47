/*
 * Describes a received-shoutout push shaped like QuestionNotification, but it is typed SHOUT_OUT,
 * opens the inbox with -2 and uses shoutout wording.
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

class ShoutoutQuestionNotification(
        context: Context,
        data: Bundle) : PushNotification(context, data) {
    /**
     * A missing type_id defaults to 26, which gives the anonymous placeholder; only 25 counts as
     * open and shows the empty avatar. A non-numeric value makes parseInt throw.
     */
    private val isOpenQuestion: Boolean
        get() {
            val typeId = data.getString("type_id", "26")
            return Integer.parseInt(typeId) == 25
        }

    override val badge: Int
        get() = R.drawable.ic_question_notification

    override val typeId: PushNotificationType
        get() = PushNotificationType.SHOUT_OUT

    override val pendingIntent: PendingIntent
        get() {
            val resultIntent = BaseMainActivity.getInboxIntent(context, -2)

            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(resultIntent)
        }

    override val message: String
        get() {
            val userName = data.getString("user_name", "")
            // An empty or missing user_name selects the text without a name.
            return if (!TextUtils.isEmpty(userName)) {
                context.getString(R.string.notifications_shoutouts_received_new_shoutout, userName)
            } else context.getString(R.string.notifications_shoutouts_received_just_shoutout)

        }

    /**
     * Empty by default, so largeIcon falls back to the chosen placeholder without loading
     * anything.
     */
    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    @get:DrawableRes
    override val imagePlaceholder: Int
        get() = if (isOpenQuestion) R.drawable.ic_empty_avatar else R.drawable.ic_anon_avatar
}
