/*
 * Shows a push about a followed user creating a photo poll. It keeps all of
 * PhotoPollNotification's behaviour and replaces only the type id and the message text.
 */
package com.evverel.notification.push.follow

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.push.photopoll.PhotoPollNotification
import com.evverel.notification.utils.PushNotificationType

class FolloweePhotoPollNotification(context: Context, data: Bundle) : PhotoPollNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.PHOTO_POLL

    /**
     * With no "user_name" in the bundle, the message falls back to a generic string rather than
     * formatting a poll message without a name.
     */
    override fun getMessage(): String
        = data
                .getString("user_name")
                ?.let { context.getString(R.string.notifications_photopolls_followee_created_android, it, "🌟") }
                ?: context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
}
