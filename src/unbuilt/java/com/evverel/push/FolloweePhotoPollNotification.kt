/*
 * Builds the photo poll notification text for a followee. When user_name is present in the push
 * data, the message names that user and adds a fixed character argument; otherwise a generic
 * new-perk string is used.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle
import com.evverel.R

class FolloweePhotoPollNotification(
    context: Context,
    data: Bundle
) : PhotoPollNotification(context, data) {

    override fun getTypeId() = PushNotificationType.PHOTO_POLL

    override fun getMessage(): String {
        val username = data.getString("user_name")
        var message: String? = null

        username?.run {
            message = context.getString(R.string.notifications_photopolls_followee_created_android, username, "\ud83c\udf1f")
        }

        return message ?: context.getString(R.string.wall_notifications_you_have_recieved_a_new_perk)
    }
}
