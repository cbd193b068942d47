/*
 * Tells the user about a vote on a photo poll. The message names the voter and the question when
 * both are in the bundle, and otherwise falls back to the new-perk text. A tap opens the
 * notifications screen from BaseMainActivity. The voter's avatar URL is the image, shown with a
 * vote badge and an avatar placeholder.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class PhotoPollVoteNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        return if (question.isNotEmpty() && userName.isNotEmpty()) {
            context.getString(R.string.notifications_photopolls_one_text, userName, question)
        } else {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        // The "unknown" default means the opened screen always receives a notificationType extra,
        // even when stat_id is absent.
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    @DrawableRes
    override fun getBadge() = R.drawable.ic_notification_photopolls_vote

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.avatar_placeholder
}
