/*
 * Builds the push notification for earning ad-free mode, with a fixed title and message, one
 * action button, no image and no large icon. The body tap and the action each open MainActivity
 * through their own intent, carrying the push's stat_id as notificationType.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.core.maincontainer.MainActivity

import org.koin.core.KoinComponent
import org.koin.core.get

internal class AFMEarnedNotification(context: Context, data: Bundle) : PushNotification(context, data), KoinComponent {
    override val typeId: PushNotificationType
        get() = PushNotificationType.AFM_EARNED
    override val message: String
        get() = context.getString(R.string.notifications_invite_text_adsfree)
    override val title: String
        get() = context.getString(R.string.notifications_invite_title_adsfree)

    /**
     * Builds a fresh intent on every call, so the body tap and the action never share one
     * instance; a missing or null stat_id becomes "unknown".
     */
    private fun getResultIntent(): Intent {
        val myIntent = Intent(context, MainActivity::class.java)
        myIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // With SINGLE_TOP plus CLEAR_TOP, a running MainActivity has the activities above it
        // cleared and receives this intent through onNewIntent instead of being recreated.
        myIntent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return myIntent
    }

    override val pendingIntent: PendingIntent
        get() = createPendingIntent(getResultIntent())
    override val actions: List<NotificationCompat.Action?>
        get() {
            val actions: MutableList<NotificationCompat.Action?> = ArrayList()
            val resultIntent = getResultIntent()
            // Runs on the action's intent before it is wrapped, so any change it makes reaches
            // only the button, not the body tap's separate intent.
            makePushRemovableByAction(resultIntent)
            actions.add(
                NotificationCompat.Action(
                    R.drawable.empty_drawable,
                    context.getString(R.string.notifications_invite_action_caps),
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

    /**
     * Runs at construction, so ad-free mode is switched on as soon as this object exists, whether
     * or not the notification is ever shown.
     */
    init {
        get<AdsFreeModeHelper>().turnOnAdsFreeMode()
    }
}
