/*
 * Builds the push for a mention in a photo poll. The text names the user and the poll question
 * when both are present, and the image is that user's avatar. A tap opens the notifications intent
 * of the main container rather than the poll itself. The payload keys for name and avatar are
 * shared through the companion constants.
 */
package com.evverel.notification.push.photopoll

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Mention in a photo poll push notification.
 *
 */
class PhotoPollMentionNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val name = data.getString(USER_NAME, "")
        val question = data.getString("question", "")
        // Both values must be non-empty. A payload missing either one, for example a name with an
        // empty question, gets the fixed fallback text instead of a half-filled sentence.
        return if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(question)) {
            context.getString(R.string.notifications_mentions_in_photopoll, name, question)
        } else {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // CLEAR_TOP with SINGLE_TOP lets an instance of the target activity already in the task
        // take this intent, instead of a new one being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return createPendingIntent(intent)
    }

    override fun getImageUrl(): String = data.getString(USER_AVATAR, "")

    override fun getBadge() = R.drawable.ic_mention_notification

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar

    companion object {
        private const val USER_NAME = "user_name"
        private const val USER_AVATAR = "user_avatar"
    }
}
