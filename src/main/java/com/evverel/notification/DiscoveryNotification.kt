/*
 * Supplies fixed title, body and icons for the discovery push type, and a tap target that opens
 * the wall screen on the discovery tab, carrying the payload's stat_id along.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType
import com.evverel.wall.getDiscoveryTabIndex

class DiscoveryNotification(context: Context, data: Bundle) : PushNotification(context, data) {
    override fun getTypeId(): PushNotificationType = PushNotificationType.DISCOVERY

    override fun getTitle(): String = context.getString(R.string.discovery_slogan_title)

    override fun getMessage(): String = context.getString(R.string.discovery_slogan_subtitle)

    override fun getPendingIntent(): PendingIntent {
        val notificationIntent = BaseMainActivity.getWallIntent(context, getDiscoveryTabIndex())
        // The payload's stat_id is passed on under the key notificationType; when the payload
        // lacks it, the literal "unknown" is sent instead.
        notificationIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        // CLEAR_TOP with SINGLE_TOP reuses a wall activity already in the task, closing anything
        // above it, rather than stacking a second copy.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(notificationIntent)
    }

    override fun getBadge(): Int = R.drawable.ic_default_notification

    override fun getImagePlaceholder(): Int = R.drawable.ic_owlcat_logo

    override fun getImageUrl(): String? = ""
}
