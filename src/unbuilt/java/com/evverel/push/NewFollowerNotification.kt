/*
 * New-follower push with a fixed message and no sender image: a tap opens the main screen asking
 * it to show the user's own profile, tagged with the stat id.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

public class NewFollowerNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.NEW_FOLLOWER


    override val message: String
        get() = context.getString(R.string.notifications_new_follower_android, "\uD83C\uDF1F")


    /**
     * Public, and built fresh on every read; CLEAR_TOP with SINGLE_TOP brings an existing
     * MainActivity forward instead of adding another.
     */
    val resultIntent: Intent
        get() {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("openSelfProfile", true)
            intent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }

    override val pendingIntent: PendingIntent
        get() = createPendingIntent(resultIntent)

    override val badge: Int
        get() = R.drawable.ic_default_notification

    override val imagePlaceholder: Int
        get() = 0

    override val imageUrl: String
        get() = ""
}
