/*
 * Specializes the like notification for an anonymous liker, overriding only the type, a fixed
 * message and an anonymous avatar placeholder; everything else comes from LikeNotification.
 */
package com.evverel.push

import android.content.Context
import android.os.Bundle

import com.evverel.R

internal class AnonLikeNotification(context: Context, data: Bundle) : LikeNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.ANON_LIKE
    override val message: String
        get() = context.getString(R.string.notifications_likes_someone_no_text)
    override val imagePlaceholder: Int
        get() = R.drawable.ic_anon_avatar
}
