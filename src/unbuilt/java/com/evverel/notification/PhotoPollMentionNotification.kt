/*
 * Mention inside a photo poll whose message names the mentioner and quotes the poll question. The
 * avatar comes from user_avatar, and a tap opens the inbox intent with argument 3, as
 * MentionNotification does.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class PhotoPollMentionNotification(context: Context, data: Bundle) :
        PushNotification(
                context,
                data
        ) {

    /**
     * Shares the PHOTO_POLL type with PhotoPollAnnouncementNotification, so getTypeId alone does
     * not tell the two apart.
     */
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PHOTO_POLL
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        // Both fields must be non-empty. If either is missing, for example a name with no
        // question, the generic text is used instead.
        return if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(question)) {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        } else context.getString(R.string.notifications_mentions_in_photopoll, userName, question)
    }

    override fun getPendingIntent(): PendingIntent {
        val pushIntent = BaseMainActivity.getInboxIntent(
                context,
                3
        )
        pushIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(pushIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_mention_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

}
