/*
 * Shows a push about a followed user's new background image. FriendBaseNotification supplies the
 * avatar, badge and profile tap. This type sets the type id and builds a two-line message from the
 * name line and a call-to-action line.
 */
package com.evverel.notification.push.friend

import android.content.Context
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.utils.PushNotificationType

/**
 * This type is used for new background from user you follow
 */
class FriendBackgroundNotification(context: Context, data: Bundle) : FriendBaseNotification(context, data) {

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.FRIEND_BACKGROUND

    override fun getMessage(): String
        = StringBuilder(context.getString(R.string.notifications_favorites_friend_uploaded_background, userName))
                .append("\n")
                .append(context.getString(R.string.notifications_favorites_friend_uploaded_background_call_to_action))
                .toString()
}
