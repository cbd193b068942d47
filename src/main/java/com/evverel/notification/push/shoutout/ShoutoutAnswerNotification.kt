/*
 * Builds the push sent when someone answers the user's shout-out. The title names the answerer and
 * quotes the shout-out text when it is present. A tap opens the inbox, while the single action
 * goes straight to MainActivity with extras asking it to open the answer for the question and user
 * ids from the push data. The class is open and its overrides are public, so subclasses and
 * outside callers can use these pieces.
 */
package com.evverel.notification.push.shoutout

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

open class ShoutoutAnswerNotification(context: Context, data: Bundle) :
  PushNotification(context, data) {

  public override fun getTypeId(): PushNotificationType {
    return PushNotificationType.SHOUT_OUT
  }

  override public fun getMessage(): String {
    return context.getString(R.string.notifications_shoutouts_check_it_out)
  }

  override public fun getTitle(): String {
    val name = data.getString("user_name", "")
    val shoutOut = data.getString("question", "")
    // TextUtils.isEmpty treats null and "" alike, so a missing question picks the shorter title
    // with only the name.
    return if (TextUtils.isEmpty(shoutOut)) {
      context.getString(R.string.notifications_shoutouts_answered_your_shoutout, name)
    } else {
      context.getString(R.string.notifications_shoutouts_answered_your_shoutout_text, name, shoutOut)
    }
  }

  override public fun getPendingIntent(): PendingIntent {
    return createPendingIntent(
      BaseMainActivity.getInboxIntent(
        context, 0
      ).apply {
        putExtra("notificationType", this@ShoutoutAnswerNotification.data.getString("stat_id", "unknown"))
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
    )
  }

  /**
   * Computed on each access, so every getActions call builds a new intent rather than reusing one.
   */
  private val viewAnswerPendingIntent: PendingIntent
    get() {
      val openAnswerReceiverIntent = Intent(context, MainActivity::class.java).apply {
        makePushRemovableByAction(this)
        putExtra("openAnswer", true)
        // questionId comes from the "id" key, and both ids are null if their keys are absent,
        // since no default is given.
        putExtra("questionId", this@ShoutoutAnswerNotification.data.getString("id"))
        putExtra("userId", this@ShoutoutAnswerNotification.data.getString("user_id"))
        putExtra("notificationType", this@ShoutoutAnswerNotification.data.getString("stat_id", "unknown"))
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }

      return createPendingIntent(openAnswerReceiverIntent)
    }

  override public fun getActions(): List<NotificationCompat.Action>? {
    return mutableListOf<NotificationCompat.Action>().apply {
      add(
        NotificationCompat.Action(
          0,
          context.getString(R.string.notifications_actions_view_answer_caps), viewAnswerPendingIntent
        )
      )
    }
  }

  override public fun getBadge(): Int {
    return R.drawable.ic_answer_notification
  }

  override public fun getImagePlaceholder(): Int {
    return R.drawable.ic_empty_avatar
  }

  override public fun getImageUrl(): String {
    return data.getString("user_avatar", "")
  }
}
