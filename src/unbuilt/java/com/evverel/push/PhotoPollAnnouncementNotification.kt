/*
 * Announces photo polls with fixed title and subtitle strings, and a tap opens
 * ComposePollActivity. Unlike the notifications that pass their intent to createPendingIntent,
 * this one builds its own PendingIntent with a TaskStackBuilder, so the compose screen opens above
 * its declared parent activities.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.asking.ComposePollActivity

class PhotoPollAnnouncementNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String = context.getString(R.string.announcements_photo_polls_subtitle)

    override fun getTitle(): String = context.getString(R.string.announcements_photo_polls_title)

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, ComposePollActivity::class.java)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // The request code is the current time cut to an Int, so it usually differs on each build
        // and keeps PendingIntents for the same target apart; a null from getPendingIntent makes
        // the !! throw.
        return stackBuilder.getPendingIntent(
            System.currentTimeMillis().toInt(),
            pendingIntentFlags
        )!!
    }

    override fun getBadge(): Int {
        return R.drawable.ic_default_notification
    }

    override fun getImageUrl() = ""

    @DrawableRes
    override fun getImagePlaceholder() = 2131232053
}
