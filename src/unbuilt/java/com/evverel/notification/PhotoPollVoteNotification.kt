/*
 * Builds the notification for a vote on a photo poll. It reports the same PHOTO_POLL type as
 * PhotoPollNotification, but with its own text and badge, and a tap opens the inbox intent built
 * for index 2 instead of the poll screen.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class PhotoPollVoteNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PHOTO_POLL
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        // Needs both user_name and question to be non-empty; otherwise it falls back to the
        // generic string.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(question)) {
            return context.getString(R.string.notifications_photopolls_one_text, userName, question)
        }
        return context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getInboxIntent(context, 2)
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "unknown"))
        // Assigning flags replaces any flags getInboxIntent set, leaving only CLEAR_TOP and
        // SINGLE_TOP.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_like_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
