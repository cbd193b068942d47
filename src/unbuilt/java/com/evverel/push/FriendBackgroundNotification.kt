/*
 * Supplies the friend background notification's type and a two-line message: a line naming the
 * friend who uploaded a background, then a call-to-action line, joined by a newline.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle
import com.evverel.R

class FriendBackgroundNotification( context: Context,  data: Bundle) :
    FriendBaseNotification(context, data) {

    override val typeId get() = PushNotificationType.FRIEND_BACKGROUND

    override val message get() = StringBuilder()
        .append(context.getString(R.string.notifications_favorites_friend_uploaded_background, userName))
        .append("\n")
        .append(context.getString(R.string.notifications_favorites_friend_uploaded_background_call_to_action))
        .toString()
}
