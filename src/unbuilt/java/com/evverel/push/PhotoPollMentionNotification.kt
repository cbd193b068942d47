/*
 * Tells the user they were mentioned in a photo poll. When the bundle holds both values, the
 * message names the mentioning user and the question. A tap opens the notifications screen from
 * BaseMainActivity with stat_id as notificationType. The image is the user_avatar URL, with a
 * masked badge and an avatar placeholder.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

class PhotoPollMentionNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        // Both values default to an empty string. If either one is missing or blank, for example a
        // question with no user_name, the generic new-perk text is shown instead of a half-filled
        // sentence.
        return if (question.isNotEmpty() && userName.isNotEmpty()) {
            context.getString(R.string.notifications_mentions_in_photopoll, userName, question)
        } else {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(intent)
    }

    @DrawableRes
    override fun getBadge() = R.drawable.ic_masked

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.avatar_placeholder
}
