/*
 * Friend-mood notification built like the background variant. The message is the name-filled mood
 * string, a newline, then a fixed call-to-action line, and everything else comes from
 * FriendBaseNotification.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle

import com.evverel.R

class FriendMoodNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {
    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.FRIEND_MOOD
    }

    override fun getMessage(): String {
        return StringBuilder(context.getString(R.string.notifications_favorites_friend_has_mood,
                userName))
                .append("\n")
                .append(context.getString(R.string.notifications_favorites_friend_has_mood_call_to_action))
                .toString()
    }

}
