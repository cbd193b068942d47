/*
 * Builds the notification shown when a photo poll is created. The text comes from the user_name
 * and question extras of the push Bundle and the avatar from user_avatar. A tap opens
 * PhotoPollDetailsActivity, with its parent stack, for the poll whose id is in the id extra. Each
 * getter reads the Bundle again on every call, so nothing is cached between them.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.photopolls.PhotoPollDetailsActivity

open class PhotoPollNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PHOTO_POLL
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name", "")
        val question = data.getString("question", "")
        // Both extras must be non-empty. If either is absent or blank, the generic fallback string
        // is used instead of a half-filled template.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(question)) {
            return context.getString(R.string.notifications_photopolls_created, userName, question)
        }
        return context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = Intent(context, PhotoPollDetailsActivity::class.java)
        resultIntent.putExtra(PhotoPollDetailsActivity.EXTRA_POLL_ID, photoPollId())
        resultIntent.putExtra("notificationType",
            data.getString("stat_id", "unknown"))
        val resultPendingIntent: PendingIntent
        val resultStackBuilder = TaskStackBuilder.create(context)
        resultStackBuilder.addNextIntentWithParentStack(resultIntent)
        // The request code is the low 32 bits of the current time, so it can be negative and
        // changes from one millisecond to the next.
        resultPendingIntent = resultStackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)!!
        return resultPendingIntent
    }

    private fun photoPollId(): Long {
        // An absent id gives 0. Text that isn't a decimal number makes toLong throw
        // NumberFormatException.
        val id = data.getString("id", "0")
        return id.toLong()
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_favorite_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }
}
