/*
 * Announces a newly created photo poll. On tap it opens PhotoPollDetailsActivity for the poll
 * whose id is in the bundle. The message falls back to the new-perk text unless both user_name and
 * question are present. The PendingIntent is built through a TaskStackBuilder with the parent
 * stack and a time-based request code. The class is open, so subclasses can override these
 * members.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.photopolls.PhotoPollDetailsActivity

open class PhotoPollNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        return if (question.isNotEmpty() && userName.isNotEmpty()) {
            context.getString(R.string.notifications_photopolls_created, userName, question)
        } else {
            context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, PhotoPollDetailsActivity::class.java)
        intent.putExtra(PhotoPollDetailsActivity.EXTRA_POLL_ID, photoPollId())
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        return stackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            pendingIntentFlags
        )!!
    }

    /**
     * Parses the bundle's id as a Long: "42" gives 42, a missing id gives 0, and non-numeric text
     * throws NumberFormatException, which getPendingIntent does not catch.
     */
    private fun photoPollId() = data.getString("id", "0").toLong()

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    @DrawableRes
    override fun getBadge() = R.drawable.ic_photo_poll

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.avatar_placeholder
}
