/*
 * Builds the notification shown when a friend uploads a background. It sets its own type and a
 * two-line message, and takes the avatar, badge and profile tap target from
 * FriendBaseNotification.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle

import com.evverel.R

class FriendBackgroundNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.FRIEND_BACKGROUND
    }

    override fun getMessage(): String {
        // The friend's name fills the first string, and a newline separates it from the
        // call-to-action line.
        return StringBuilder(context.getString(R.string.notifications_favorites_friend_uploaded_background,
                userName))
                .append("\n")
                .append(context.getString(R.string.notifications_favorites_friend_uploaded_background_call_to_action))
                .toString()
    }

}
