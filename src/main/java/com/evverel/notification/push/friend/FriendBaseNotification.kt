/*
 * Shared base for pushes about another user. It reads that user's name, id and avatar from the
 * push bundle and uses the favorite badge with an empty-avatar placeholder. Tapping the push opens
 * ProfileActivity for that user id, with the activity's parent stack behind it. Subclasses supply
 * the type id and message, and may replace the tap target.
 */
package com.evverel.notification.push.friend

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.features.profile.ProfileActivity
import com.evverel.notification.utils.PushNotification

abstract class FriendBaseNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    /**
     * These getters read the bundle on each access and return null when the key is absent.
     */
    protected val userName: String?
        get() = data.getString("user_name")

    protected val userId: String?
        get() = data.getString("user_id")

    override fun getPendingIntent(): PendingIntent
        {
            val intent = Intent(context, ProfileActivity::class.java).apply {
                putExtra("user_id_extra", userId)
                putExtra("notificationType", this@FriendBaseNotification.data.getString("stat_id", "unknown"))
            }
            return TaskStackBuilder.create(context).run {
                addNextIntentWithParentStack(intent)
                getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
            }
        }

    /**
     * A missing "user_avatar" gives an empty URL instead of null.
     */
    override fun getImageUrl(): String
        = data.getString("user_avatar", "")

    override fun getBadge(): Int
        = R.drawable.ic_favorite_notification

    override fun getImagePlaceholder(): Int
        = R.drawable.ic_empty_avatar
}
