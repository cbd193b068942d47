/*
 * Shows a push about a followed user's new photo. FriendBaseNotification supplies the avatar,
 * badge and profile tap. This type adds a two-line message: the name line, then a call to action.
 */
package com.evverel.notification.push.friend

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.utils.PushNotificationType

/**
 * This type is used for new photo from user you follow
 */
class FriendAvatarNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType
        = PushNotificationType.FRIEND_AVATAR

    override fun getMessage(): String
        = StringBuilder(context.getString(R.string.notifications_favorites_friend_uploaded_photo, userName))
                .append("\n").append(context.getString(R.string.notifications_favorites_friend_uploaded_photo_call_to_action))
                .toString()
}
