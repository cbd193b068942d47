/*
 * Builds the title and message of a friend pinned-post push from string resources, filling the
 * title with the inherited userName and the PINNED_EMOJI constant, and tags it with the
 * pinned-post push type.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R
import com.evverel.notification.push.friend.FriendBaseNotification
import com.evverel.notification.utils.PushNotificationType

class PinnedPostNotification(
        context: Context,
        data: Bundle) : FriendBaseNotification(context, data) {

    override fun getTypeId() = PushNotificationType.FRIEND_PINNED_POST

    override fun getTitle() = "${context.getString(R.string.friend_pinned_post_title, userName, PINNED_EMOJI)}"

    override fun getMessage() = context.getString(R.string.friend_pinned_post_call_to_action)

    companion object {
        private var PINNED_EMOJI = "\uD83D\uDCCC"
    }
}
