/*
 * Builds the push notification for an expired ads-free mode, sending both the tap and the action
 * to MainActivity with an openFriends flag. The resultIntent property builds a new Intent on every
 * read, so the removable intent used by the action is a separate object from the tap intent.
 * Unlike the earned variant, constructing it changes no mode.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity

class AFMExpiredNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.AFM_EXPIRED

    override fun getMessage(): String = context.getString(R.string.notifications_invite_text_more_adsfree)

    override fun getTitle(): String = context.getString(R.string.notifications_invite_title_more_adsfree)

    override fun getPendingIntent(): PendingIntent = createPendingIntent(resultIntent)

    override fun getBadge(): Int = R.drawable.ic_default_notification

    override fun getLargeIcon(): Bitmap? = null

    override fun getImageUrl(): String = ""

    override fun getImagePlaceholder(): Int = R.drawable.empty_drawable

    override fun getActions(): List<NotificationCompat.Action>? {
        val list = ArrayList<NotificationCompat.Action>()

        // Reading the property once keeps one instance for both makePushRemovableByAction and
        // createPendingIntent; reading it twice would give two different intents.
        val resultIntent = resultIntent
        makePushRemovableByAction(resultIntent)
        list.add(
            NotificationCompat.Action(
                R.drawable.empty_drawable,
                context.getString(R.string.notifications_invite_action_more_adsfree_caps),
                createPendingIntent(resultIntent)
            )
        )
        return list
    }

    private val resultIntent: Intent
        get() {
            val resultIntent = Intent(context, MainActivity::class.java)
            // openFriends is set on every intent this notification builds, for both the tap and
            // the action.
            resultIntent.putExtra("openFriends", true)
            resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return resultIntent
        }
}
