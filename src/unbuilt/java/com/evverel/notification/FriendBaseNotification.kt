/*
 * Shared base for friend notifications that reads the friend's id, name and avatar from the push
 * Bundle. A tap opens that friend's ProfileActivity. Subclasses supply only the type and the
 * message text, building it from userId and userName.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.profile.ProfileActivity

abstract class FriendBaseNotification(context: Context, data: Bundle) : PushNotification(
        context, data) {

    /**
     * Read from the Bundle on each access, and null when the push carried no user_id.
     */
    protected val userId: String?
        get() = data.getString("user_id")

    protected val userName: String?
        get() = data.getString("user_name")

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, ProfileActivity::class.java)
        intent.putExtra("user_id_extra", userId)
        intent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        val taskStackBuilder = TaskStackBuilder.create(context)
        // Adds the parent activities declared for ProfileActivity, so Back from the profile leads
        // up through the app.
        taskStackBuilder.addNextIntentWithParentStack(intent)
        // The request code keeps the low 32 bits of the millisecond clock, so each call usually
        // gets its own PendingIntent. The !! throws if the builder returns null.
        return taskStackBuilder.getPendingIntent(System.currentTimeMillis().toInt(), PendingIntent.FLAG_UPDATE_CURRENT)!!
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_favorite_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

}
