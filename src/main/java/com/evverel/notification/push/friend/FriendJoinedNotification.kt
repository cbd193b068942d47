/*
 * Shows a push about a user who joined. The joined-friend string is formatted with the user name
 * first and the user id second, and the base class handles the image and tap.
 */
package com.evverel.notification.push.friend

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.utils.PushNotificationType

class FriendJoinedNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.FRIEND_JOINED

    override fun getMessage(): String
        = String.format(context.getString(R.string.notifications_friend_joined), userName, userId)
}
