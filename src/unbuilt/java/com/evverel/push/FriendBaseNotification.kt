/*
 * Shared base for friend pushes: it reads the sender's id, name and avatar from the bundle and, on
 * tap, opens that user's profile on a back stack built from the profile screen's declared parents.
 * Subclasses add only the type and message text.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.TaskStackBuilder

import com.evverel.R
import com.evverel.profile.ProfileActivity

public abstract class FriendBaseNotification(context: Context, data: Bundle) :
        PushNotification(context, data) {

    protected val userId: String?
        get() = data.getString("user_id")

    protected val userName: String?
        get() = data.getString("user_name")

    override val pendingIntent: PendingIntent
        get() {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("user_id_extra", userId)
            intent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))


            val builder = TaskStackBuilder.create(context)
            builder.addNextIntentWithParentStack(intent)
            // The current time truncated to Int is the request code, so separate reads tend to
            // yield distinct PendingIntents; the !! throws if the builder returns null.
            return builder.getPendingIntent(System.currentTimeMillis().toInt(), pendingIntentFlags)!!
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_profile_notification

    override val imagePlaceholder: Int
        get() = R.drawable.ic_profile
}
