/*
 * Reuses LikeNotification except for its type id, a fixed message with no user name, and an
 * anonymous avatar placeholder.
 */
package com.evverel.notification

import android.content.Context
import android.os.Bundle
import com.evverel.R

class AnonLikeNotification(context: Context, data: Bundle) : LikeNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.ANON_LIKE

    override fun getMessage(): String = context.getString(R.string.notifications_likes_someone_no_text)

    override fun getImagePlaceholder(): Int = R.drawable.ic_anon_avatar
}
