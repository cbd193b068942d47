/*
 * Builds the push for a newly created photo poll from the payload Bundle. The text combines the
 * user's name and the question, and the user's avatar is the image. A tap opens
 * PhotoPollDetailsActivity for the poll whose id the payload carries, launched through
 * TaskStackBuilder with its parent stack. The class is open.
 */
package com.evverel.notification.push.photopoll

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.features.photopolls.PhotoPollDetailsActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Photo poll created push notification.
 *
 */
open class PhotoPollNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val name = data.getString(USER_NAME, "")
        val question = data.getString("question", "")
        // Only a payload with both a name and a question gets the formatted sentence; otherwise
        // the fixed fallback string is used.
        return if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(question)) {
            context.getString(R.string.notifications_photopolls_created, name, question)
        } else {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, PhotoPollDetailsActivity::class.java)
        intent.putExtra(PhotoPollDetailsActivity.EXTRA_POLL_ID, photoPollId())
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))

        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addNextIntentWithParentStack(intent)

        // The current time cut to an Int serves as the request code, so pushes built in different
        // milliseconds do not share one PendingIntent.
        return taskStackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
    }

    /**
     * Reads the "id" payload as a string and parses it. A missing key gives "0" and so id 0, while
     * a value such as "42" gives 42L. A non-numeric string makes toLong throw
     * NumberFormatException.
     */
    private fun photoPollId(): Long {
        val id = data.getString("id", "0")
        return id.toLong()
    }

    override fun getImageUrl(): String = data.getString(USER_AVATAR, "")

    override fun getBadge() = R.drawable.ic_favorite_notification

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar

    companion object {
        private const val USER_NAME = "user_name"
        private const val USER_AVATAR = "user_avatar"
    }
}
