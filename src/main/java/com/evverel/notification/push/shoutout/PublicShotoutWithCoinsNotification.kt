/*
 * Builds the shout-out push for a named sender who attached coins. The message formats the sender
 * name and coins count, a tap opens the inbox with the stat id attached, and the sender avatar URL
 * is offered with an empty-avatar placeholder.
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

class PublicShotoutWithCoinsNotification(context: Context, data: Bundle) :
  PushNotification(context, data) {

  override fun getTypeId(): PushNotificationType {
    return PushNotificationType.SHOUT_OUT
  }

  override fun getMessage(): String {
    // Both values are read without defaults, so an absent key gives null rather than an empty
    // string.
    val userName = data.getString("user_name")
    val coins = data.getString("coins")

    val notificationMessage = userName?.let {
      context.getString(
        R.string.notifications_shoutouts_received_new_shoutout_android,
        userName,
        coins,
        "🔥"
      )
    }

    // With no user_name in the data, the message falls back to the generic anonymous-question
    // text; a missing coins value is still passed to the format as null.
    return notificationMessage
      ?: context.getString(R.string.notifications_questions_you_have_received_a_new_anonymous_question)
  }

  override fun getPendingIntent(): PendingIntent {
    return createPendingIntent(
      BaseMainActivity.getInboxIntent(
        context, 0
      ).apply {
        putExtra("notificationType", this@PublicShotoutWithCoinsNotification.data.getString("stat_id", "unknown"))
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
    )
  }

  override fun getImageUrl(): String {
    return data.getString("user_avatar", "")
  }

  override fun getBadge(): Int {
    return R.drawable.ic_question_notification
  }

  override fun getImagePlaceholder(): Int {
    return R.drawable.ic_empty_avatar
  }

}
