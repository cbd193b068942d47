/*
 * Photo poll notification for a poll created by a followed user, naming that user in the body.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class FolloweePhotoPollNotification(context: Context, data: Bundle) : PhotoPollNotification(context, data) {

    override fun getTypeId(): PushNotificationType = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String? =
        data.getString("user_name")?.let {
            context.getString(R.string.notifications_photopolls_followee_created_android, it, "\ud83c\udf1f")
        } ?: context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
}
