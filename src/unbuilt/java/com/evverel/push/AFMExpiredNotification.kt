/*
 * Builds the push notification for expired ad-free mode, with fixed strings, one action button and
 * no image. Unlike the earned variant, it has no construction side effect. Both of its intents
 * carry an extra openFriends set to true.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

internal class AFMExpiredNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override val typeId: PushNotificationType
        get() = PushNotificationType.AFM_EXPIRED
    override val message: String
        get() = context.getString(R.string.notifications_invite_text_more_adsfree)
    override val title: String
        get() = context.getString(R.string.notifications_invite_title_more_adsfree)

    /**
     * Returns a new intent on each call, so pendingIntent and actions each get their own copy,
     * with openFriends true and stat_id (or "unknown") as notificationType.
     */
    private fun getResultIntent(): Intent {
        val myIntent = Intent(context, MainActivity::class.java)
        myIntent.putExtra("openFriends", true)
        myIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        myIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return myIntent
    }

    override val pendingIntent: PendingIntent
        get() = createPendingIntent(getResultIntent())
    override val actions: List<NotificationCompat.Action?>
        get() {
            // Typed for nullable actions, though only one non-null action is ever added here.
            val actions: MutableList<NotificationCompat.Action?> = ArrayList()
            val resultIntent = getResultIntent()
            // Called before the intent is wrapped, so any change it makes lands on the action's
            // pending intent only.
            makePushRemovableByAction(resultIntent)
            actions.add(
                NotificationCompat.Action(
                    R.drawable.empty_drawable,
                    context.getString(R.string.notifications_invite_action_more_adsfree_caps),
                    createPendingIntent(resultIntent)
                )
            )
            return actions
        }
    override val badge: Int
        get() = R.drawable.ic_default_notification
    override val imagePlaceholder: Int
        get() = R.drawable.empty_drawable
    override val imageUrl: String
        get() = ""
    override val largeIcon: Bitmap?
        get() = null
}
