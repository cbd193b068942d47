/*
 * Like notification whose message names the liking user and whose avatar comes from user_avatar. A
 * tap opens BaseMainActivity's inbox intent with argument 2, tagged with the stat id. The class is
 * open, so other types can extend it.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

open class LikeNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.LIKE
    }

    override fun getMessage(): String {
        val userName = data.getString("user_name")
        return context.getString(R.string.notifications_likes_likes_your_answer, userName)
    }

    override fun getPendingIntent(): PendingIntent {
        val pushIntent = BaseMainActivity.getInboxIntent(context, 2)
        pushIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // Reuses an existing main activity instance rather than starting another on top.
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(pushIntent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    override fun getBadge(): Int {
        return R.drawable.ic_like_notification
    }

    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

}
