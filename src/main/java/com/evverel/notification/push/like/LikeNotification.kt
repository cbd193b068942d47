/*
 * Builds the push for a like on a text answer from the payload Bundle. The message names the
 * sender, the avatar URL from the payload supplies the image with an empty-avatar placeholder, and
 * a tap opens the notifications intent of the main container. The class is open, and
 * AnonLikeNotification overrides its sender-specific parts.
 */
package com.evverel.notification.push.like

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Like in a text answer push notification.
 *
 */
open class LikeNotification(context: Context, data: Bundle)
    : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.LIKE

    override fun getMessage(): String {
        val senderName = data.getString("user_name")
        return context.getString(R.string.notifications_likes_likes_your_answer, senderName)
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        // The payload's "stat_id" value travels in the "notificationType" extra, or "unknown" when
        // the key is absent.
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // With CLEAR_TOP and SINGLE_TOP, an instance of the target activity already in the task
        // receives this intent and the activities above it are closed, instead of a new instance
        // being started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        return createPendingIntent(intent)
    }

    override fun getImageUrl(): String = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_like_notification

    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar
}
