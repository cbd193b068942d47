/*
 * Photo-poll announcement with its own title and subtitle, no image URL and a dedicated
 * placeholder drawable. A tap opens ComposePollActivity on top of its declared parent stack. The
 * stack is built with TaskStackBuilder as in FriendBaseNotification, not through
 * createPendingIntent.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.asking.ComposePollActivity

class PhotoPollAnnouncementNotification(context: Context, data: Bundle) : PushNotification(
        context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.PHOTO_POLL
    }

    override fun getMessage(): String {
        return context.getString(R.string.announcements_photo_polls_subtitle)
    }

    override fun getTitle(): String {
        return context.getString(R.string.announcements_photo_polls_title)
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = Intent(context, ComposePollActivity::class.java)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))

        val taskBuilder: TaskStackBuilder = TaskStackBuilder.create(context)

        // Parent activities are added ahead of ComposePollActivity, so Back leads into the app.
        taskBuilder.addNextIntentWithParentStack(resultIntent)

        // A clock-based request code keeps successive PendingIntents distinct, and the !! throws
        // if none is returned.
        return taskBuilder.getPendingIntent(
                System.currentTimeMillis().toInt(),
                PendingIntent.FLAG_UPDATE_CURRENT
        )!!
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.photo_poll_announcement_notitification_placeholder
    }

    override fun getImageUrl(): String {
        return ""
    }

}
