/*
 * Fixed-text notification announcing shout-outs: the title and message come from string resources,
 * and only stat_id is read from the push Bundle. A tap opens MainActivity with openAskOptions set,
 * reusing an existing instance. With no image URL, the large icon is the placeholder drawable
 * rendered through ThemeUtils.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType
import com.evverel.util.theme.ThemeUtils

class ShoutoutLaunchNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data) {

    override fun getTypeId() = PushNotificationType.SHOUT_OUT_LAUNCH

    override fun getMessage(): String = context.getString(R.string.text_shoutout_launch_notification)

    override fun getImagePlaceholder() = R.drawable.general_shout_out_glyph

    override fun getImageUrl() = ""

    override fun getTitle(): String = context.getString(R.string.you_can_now_send_shout_out)

    override fun getPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            // The qualified data is required here: inside Intent.apply a bare data would resolve
            // to the Intent's own data Uri, not the push Bundle. A missing stat_id gives unknown.
            putExtra("notificationType", this@ShoutoutLaunchNotification.data.getString("stat_id", "unknown"))
            putExtra("openAskOptions", true)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return createPendingIntent(intent)
    }

    override fun getBadge(): Int = R.drawable.ic_stat_ask_notification

    /**
     * Returns a non-null bitmap, unlike the notifications that return null. It is built from the
     * same drawable as the placeholder on every call.
     */
    override fun getLargeIcon(): Bitmap = ThemeUtils.getThemedBitmap(context, getImagePlaceholder())
}
