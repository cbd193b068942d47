/*
 * Friend-joined notification that reuses the friend base for its tap target and avatar. It formats
 * a resource string with userName and then userId as its arguments, in that order.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle

import com.evverel.R

class FriendJoinedNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.FRIEND_JOINED
    }

    override fun getMessage(): String {
        return String.format(context.getString(R.string.notifications_friend_joined),
                userName, userId)
    }

}
