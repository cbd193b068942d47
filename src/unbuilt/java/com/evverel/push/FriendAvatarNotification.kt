/*
 * Supplies the friend avatar notification's type and a two-line message: a line naming the friend
 * who uploaded a photo, then a call-to-action line.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle
import com.evverel.R

class FriendAvatarNotification( context: Context,  data: Bundle) :
    FriendBaseNotification(context, data) {


    override val typeId get() = PushNotificationType.FRIEND_AVATAR

    override val message get() = StringBuilder()
        .append(context.getString(R.string.notifications_favorites_friend_uploaded_photo, userName))
        .append("\n")
        .append(context.getString(R.string.notifications_favorites_friend_uploaded_photo_call_to_action))
       .toString()
}
