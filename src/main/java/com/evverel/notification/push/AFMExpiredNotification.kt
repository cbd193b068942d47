/*
 * Builds the push shown when ads-free mode has ended, inviting the user to earn more. Unlike the
 * earned variant it changes no state. Its content intent and its one action both open MainActivity
 * with the friends flag set and the push's stat id attached.
 */
package com.evverel.notification.push

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class AFMExpiredNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId() = PushNotificationType.AFM_EXPIRED
    override fun getMessage() = context.getString(R.string.notifications_invite_text_more_adsfree)
    override fun getTitle() = context.getString(R.string.notifications_invite_title_more_adsfree)

    /**
     * Rebuilt on each access, so the action and the content tap each get their own Intent object.
     */
    private val resultIntent: Intent
        get() {
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.putExtra("openFriends", true)
            mainIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new
            // one, and delivers these extras to it.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return mainIntent
        }

    override fun getPendingIntent() = createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()
        val intent = resultIntent
        // Changes only the intent built for the action, before it is wrapped, so the plain content
        // tap does not carry this change.
        makePushRemovableByAction(intent)
        actions.add(NotificationCompat.Action(
            R.drawable.empty_drawable,
            context.getString(R.string.notifications_invite_action_more_adsfree_caps),
            createPendingIntent(intent)
        ))
        return actions
    }

    override fun getLargeIcon(): Bitmap? = null
    @DrawableRes
    override fun getBadge() = R.drawable.ic_default_notification

    @DrawableRes
    override fun getImagePlaceholder() = R.drawable.empty_drawable
    override fun getImageUrl(): String = ""
}
