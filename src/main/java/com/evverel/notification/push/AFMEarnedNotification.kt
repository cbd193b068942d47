/*
 * Builds the push shown when ads-free mode is earned: constructing it turns that mode on, and the
 * overridden getters then supply a fixed title, message, icons and tap target. The content intent
 * and the single action each open MainActivity through their own intent from resultIntent, tagged
 * with the push's stat id.
 */
package com.evverel.notification.push

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.advertisements.free.AdsFreeModeHelper
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

import org.koin.core.get

class AFMEarnedNotification constructor(context: Context, data: Bundle) : PushNotification(context, data) {
    /**
     * The switch runs during construction, before any getter is called, so it takes effect for
     * every instance created, whether or not it is later displayed.
     */
    init {
        // Receiving this push switches the app into ads-free mode
        get<AdsFreeModeHelper>().turnOnAdsFreeMode()
    }

    override fun getTypeId() = PushNotificationType.AFM_EARNED
    override fun getMessage() = context.getString(R.string.notifications_invite_text_adsfree)
    override fun getTitle() = context.getString(R.string.notifications_invite_title_adsfree)

    /**
     * A getter, not a stored value: each access builds a new Intent, so changes made to one copy
     * never reach another.
     */
    private val resultIntent: Intent
        get() {
            val mainIntent = Intent(context, MainActivity::class.java)
            // Falls back to "unknown" when the bundle has no stat id.
            mainIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return mainIntent
        }

    override fun getPendingIntent() = createPendingIntent(resultIntent)

    override fun getActions(): List<NotificationCompat.Action>? {
        val actions = ArrayList<NotificationCompat.Action>()
        val intent = resultIntent
        // Applied only to the intent built for the action; the content intent from
        // getPendingIntent comes from a separate resultIntent call and stays unchanged.
        makePushRemovableByAction(intent)
        actions.add(NotificationCompat.Action(
            R.drawable.empty_drawable,
            context.getString(R.string.notifications_invite_action_caps),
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
