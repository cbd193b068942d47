/*
 * Builds the photo poll announcement push with a fixed title and text and a bundled image. It does
 * not go through createPendingIntent. Instead, a tap opens ComposePollActivity on top of its
 * declared parent stack through TaskStackBuilder, so back navigation leads into the app's parent
 * screens.
 */
package com.evverel.notification.push.photopoll

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.evverel.R
import com.evverel.features.asking.ComposePollActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class PhotoPollAnnouncementNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String = context.getString(R.string.announcements_photo_polls_subtitle)

    override fun getTitle(): String = context.getString(R.string.announcements_photo_polls_title)

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, ComposePollActivity::class.java)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))

        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addNextIntentWithParentStack(intent)

        // The request code is the current time in milliseconds cut to an Int. Pushes built in
        // different milliseconds therefore get PendingIntents that differ in request code and do
        // not replace one another.
        return taskStackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
    }

    override fun getBadge() = R.drawable.ic_default_notification

    override fun getImagePlaceholder() = R.drawable.photo_poll_announcement_notitification_placeholder

    override fun getImageUrl(): String = ""
}
