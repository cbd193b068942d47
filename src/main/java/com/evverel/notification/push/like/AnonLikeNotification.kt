/*
 * Reuses LikeNotification for a like whose sender is hidden: only the type, a fixed nameless
 * message and the anonymous avatar placeholder change, while the tap target, image URL and badge
 * are inherited.
 */
package com.evverel.notification.push.like

import android.content.Context
import android.os.Bundle
import com.evverel.R
import com.evverel.notification.utils.PushNotificationType

/**
 * Anonymous like in a text answer push notification.
 *
 */
class AnonLikeNotification(context: Context, data: Bundle)
    : LikeNotification(context, data) {

    override fun getTypeId() = PushNotificationType.ANON_LIKE

    override fun getMessage() = context.getString(R.string.notifications_likes_someone_no_text)

    override fun getImagePlaceholder() = R.drawable.ic_anon_avatar
}
