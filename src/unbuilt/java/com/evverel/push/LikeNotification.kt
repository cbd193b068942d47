/*
 * Like push: the message names the liker from user_name, and a tap opens the notifications screen
 * from BaseMainActivity, tagged with the stat id. The class is open, so subclasses can reuse this
 * routing and avatar handling.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

public open class LikeNotification(context: Context, data: Bundle) :
        PushNotification(context, data) {

    override val typeId: PushNotificationType
        get() = PushNotificationType.LIKE


    override val message: String
        get() {
            val author = data.getString("user_name")
            return context.getString(R.string.notifications_likes_likes_your_answer, author)
        }

    override val pendingIntent: PendingIntent
        get() {
            val intent = BaseMainActivity.getNotificationsIntent(context, 0)
            // A missing stat_id is recorded as unknown, so the extra is always put.
            intent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return createPendingIntent(intent)
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge
        get() = R.drawable.ic_my_notification_likes

    override val imagePlaceholder: Int
        get() = R.drawable.ic_profile
}
