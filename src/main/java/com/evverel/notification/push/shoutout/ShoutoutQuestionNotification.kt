/*
 * Supplies a received-shoutout push to the PushNotification base through overrides. The message
 * names the sender when one is known, a tap opens the inbox, and the avatar URL, placeholder and
 * badge come from the push Bundle.
 */
package com.evverel.notification.push.shoutout

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class ShoutoutQuestionNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.SHOUT_OUT
    }

    /**
     * A missing user_name and an empty one both fall back to the generic text. getString returns
     * "" for an absent key, and isEmpty treats null and "" the same way.
     */
    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        return if (!TextUtils.isEmpty(userName)) {
            context.getString(R.string.notifications_shoutouts_received_new_shoutout, userName)
        } else {
            context.getString(R.string.notifications_shoutouts_received_just_shoutout)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpenQuestion) R.drawable.ic_empty_avatar else R.drawable.ic_anon_avatar
    }

    /**
     * Without type_id, the default "26" parses to 26, which is not 25, so the anonymous avatar is
     * chosen. Only "25" selects the empty avatar.
     */
    private val isOpenQuestion: Boolean
        get() = Integer.parseInt(data.getString("type_id", "26")) == 25

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_question_notification
    }
}
