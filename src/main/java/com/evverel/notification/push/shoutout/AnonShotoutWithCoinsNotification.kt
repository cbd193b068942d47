/*
 * Builds the shout-out push for an anonymous sender who attached coins. The message is formatted
 * with the coins count from the push data, and a tap opens the inbox with the stat id attached. It
 * reports the SHOUT_OUT type, uses a question badge and an anonymous avatar placeholder, and
 * supplies no image URL.
 */
package com.evverel.notification.push.shoutout

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

class AnonShotoutWithCoinsNotification(context: Context, data: Bundle) :
  PushNotification(context, data) {

  override fun getTypeId(): PushNotificationType {
    return PushNotificationType.SHOUT_OUT
  }

  override fun getMessage(): String {
    // A missing coins key gives an empty string, so the message still formats, just without an
    // amount.
    val coins = data.getString("coins", "")
    return context.getString(R.string.notifications_shoutouts_received_just_shoutout_android, coins, "🔥")
  }

  override fun getPendingIntent(): PendingIntent {
    return createPendingIntent(
      BaseMainActivity.getInboxIntent(context, 0).apply {
        putExtra("notificationType", this@AnonShotoutWithCoinsNotification.data.getString("stat_id", "unknown"))
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
    )
  }

  override fun getBadge(): Int {
    return R.drawable.ic_question_notification
  }

  override fun getImagePlaceholder(): Int {
    return R.drawable.ic_anon_avatar
  }

  override fun getImageUrl(): String {
    return ""
  }
}
