/*
 * Builds the push notification for an earned ads-free mode, and constructing it calls
 * turnOnAdsFreeMode at once through an AdsFreeModeHelper fetched from Koin. Both the tap and the
 * single action open MainActivity through getResultIntent, which builds a new Intent on each call.
 * Each of those intents carries stat_id as notificationType and the clear-top and single-top
 * flags.
 */
package com.evverel.notification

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

class AFMEarnedNotification(context: Context, data: Bundle) : PushNotification(context, data), KoinComponent {
    /**
     * Runs on construction, before any getter, so creating this object turns the mode on even if
     * the notification is never shown.
     */
    init {
        get<AdsFreeModeHelper>().turnOnAdsFreeMode()
    }

    override fun getTypeId(): PushNotificationType = PushNotificationType.AFM_EARNED

    override fun getMessage(): String = context.getString(R.string.notifications_invite_text_adsfree)

    override fun getTitle(): String = context.getString(R.string.notifications_invite_title_adsfree)

    override fun getPendingIntent(): PendingIntent = createPendingIntent(getResultIntent())

    override fun getBadge(): Int = R.drawable.ic_default_notification

    override fun getLargeIcon(): Bitmap? = null

    override fun getImageUrl(): String = ""

    override fun getImagePlaceholder(): Int = R.drawable.empty_drawable

    override fun getActions(): List<NotificationCompat.Action>? {
        val list = ArrayList<NotificationCompat.Action>()

        val resultIntent = getResultIntent()
        // Only the action's intent is marked removable; getPendingIntent calls getResultIntent
        // again and gets a separate Intent without that marking.
        makePushRemovableByAction(resultIntent)
        list.add(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(R.string.notifications_invite_action_caps),
                createPendingIntent(resultIntent)
            )
        )
        return list
    }

    private fun getResultIntent(): Intent {
        val resultIntent = Intent(context, MainActivity::class.java)
        // stat_id falls back to "unknown" when absent, so the notificationType extra is always
        // set.
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        return resultIntent
    }
}
