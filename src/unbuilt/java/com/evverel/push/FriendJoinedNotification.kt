/*
 * Friend-joined push: the message is a resource format string filled with the sender's name and
 * then id, in that order, either of which may be null.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

public class FriendJoinedNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.FRIEND_JOINED

    override val message: String
        get() {
            val receivedMessage = context.getString(R.string.notifications_friend_joined)
            return String.format(receivedMessage, userName, userId)
        }
}
