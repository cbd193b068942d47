/*
 * Builds the push for a newly received shoutout, naming the sender when the bundle includes one.
 * The placeholder avatar depends on the type_id value, and the avatar URL comes from the bundle.
 * Tapping opens the inbox, tagged with the stat id.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class ShoutoutQuestionNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.SHOUT_OUT

    /**
     * A null or empty user_name falls back to the wording without a name.
     */
    override fun getMessage(): String {
        val userName = data.getString("user_name", "")

        return if (!TextUtils.isEmpty(userName)) {
            context.getString(R.string.notifications_shoutouts_received_new_shoutout, userName)
        } else {
            context.getString(R.string.notifications_shoutouts_received_just_shoutout)
        }
    }

    override fun getImagePlaceholder() = if (isOpenQuestion) {
        R.drawable.ic_empty_avatar
    } else {
        R.drawable.ic_anon_avatar
    }

    /**
     * The value is parsed on every read. A missing type_id defaults to "26", which is not 25, so
     * the anonymous avatar is used. A non-numeric value makes toInt throw NumberFormatException.
     */
    private val isOpenQuestion: Boolean
        get() {
            val typeId: String = data.getString("type_id", "26")
            return typeId.toInt() == 25
        }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_question_notification

    override fun getPendingIntent(): PendingIntent? {
        val intent = BaseMainActivity.getInboxIntent(context, 0)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }
}
