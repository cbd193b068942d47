/*
 * Friend-mood push: the message is two resource strings on separate lines, the first carrying the
 * sender's name and the second a fixed call to action, while tap handling comes from the friend
 * base class.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

public class FriendMoodNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.FRIEND_MOOD


    override val message: String
        get() =
            StringBuilder(context.getString(R.string.notifications_favorites_friend_has_mood,
                    userName)).append("\n")
                    .append(context.getString(R.string.notifications_favorites_friend_has_mood_call_to_action))
                    .toString()
}
