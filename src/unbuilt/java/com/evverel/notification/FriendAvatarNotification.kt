/*
 * Notification announcing that a friend uploaded a photo; the body has two lines, the upload
 * message formatted with userName from the base class, then a fixed call to action.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class FriendAvatarNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.FRIEND_AVATAR

    override fun getMessage(): String = StringBuilder(context.getString(R.string.notifications_favorites_friend_uploaded_photo, userName)).apply {
        append("\n")
        append(context.getString(R.string.notifications_favorites_friend_uploaded_photo_call_to_action))
    }.toString()
}
