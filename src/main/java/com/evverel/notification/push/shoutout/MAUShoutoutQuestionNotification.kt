/*
 * Builds a shout-out question push whose title and message depend on a version name sent in the
 * push data. The constructor reads the sender name, question text and version once. The version
 * string is matched to the private VersionId enum, and getMessage and getTitle both branch on it,
 * mostly choosing an anonymous or a named wording by whether the name is empty. getPendingIntent
 * caches the inbox intent it builds, and getActions reuses that cached intent for its view button,
 * so getPendingIntent has to be called before getActions.
 */
package com.evverel.notification.push.shoutout

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Shoutout question notification whose texts depend on the MAU push version.
 */
class MAUShoutoutQuestionNotification(context: Context, data: Bundle) :
  PushNotification(context, data) {

  private val userName: String
  private val questionText: String
  private val versionIdStr: String
  private val versionId: VersionId
  /**
   * Set only by getPendingIntent and null until then.
   */
  private var pendingIntent: PendingIntent? = null

  init {
    userName = data.getString("user_name", "")
    questionText = data.getString("question", "")
    // A missing version defaults to "default", which parses to DEFAULT. The raw string is kept as
    // well, so the tap intent reports exactly what was received.
    versionIdStr = data.getString("mau_push_version", "default")
    versionId = VersionId.getItemFromString(versionIdStr)
  }

  override fun getTypeId(): PushNotificationType {
    return PushNotificationType.MAU_SHOUT_OUT
  }

  override fun getMessage(): String {
    // This when has no else and covers every VersionId, so each new enum constant needs a branch
    // here.
    return when (versionId) {
      // An empty name picks the anonymous wording; otherwise the name is formatted into the text.
      VersionId.DEFAULT -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_shoutouts_received_just_shoutout)
      } else {
        context.getString(R.string.notifications_shoutouts_received_new_shoutout, userName)
      }
      VersionId.Q_15 -> context.getString(R.string.notifications_mau_shoutouts_q_15_message)
      // These versions show the raw question text, which is empty if the push carried no question.
      VersionId.Q_1, VersionId.Q_11 -> questionText
      VersionId.Q_4 -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_someone_interested_in_you, "😎")
      } else {
        context.getString(R.string.notifications_mau_shoutouts_user_interested_in_you, userName, "👋")
      }
      VersionId.Q_5 -> context.getString(R.string.notifications_mau_shoutouts_you_on_your_crush_radar, "❤️")
      VersionId.Q_9 -> context.getString(R.string.notifications_mau_shoutouts_q_9_message, "😍")
      VersionId.Q_7 -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_q_7_anonymus_message, "🥺")
      } else {
        context.getString(R.string.notifications_mau_shoutouts_q_7_open_message, "🥺")
      }
      VersionId.Q_8 -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_q_8_anonymus_message, "💌")
      } else {
        context.getString(R.string.notifications_mau_shoutouts_q_8_open_message, userName, "💌")
      }
      VersionId.Q_14 -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_q_14_anonymus_message)
      } else {
        context.getString(R.string.notifications_mau_shoutouts_q_14_open_message, userName)
      }
      VersionId.Q_10 -> context.getString(R.string.notifications_mau_shoutouts_q_10_message)
      VersionId.Q_12 -> context.getString(R.string.notifications_mau_shoutouts_q_12_message, "👀")
      VersionId.Q_13 -> if (userName.isEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_q_13_anonymus_message)
      } else {
        context.getString(R.string.notifications_mau_shoutouts_q_13_open_message, userName)
      }
    }
  }

  override fun getTitle(): String {
    // Versions with no branch here (DEFAULT, Q_4, Q_5) use the base title, and Q_1 also falls back
    // to it when the name is empty.
    return when (versionId) {
      VersionId.Q_1 -> if (userName.isNotEmpty()) userName else super.getTitle()
      VersionId.Q_7 -> if (userName.isNotEmpty()) userName else context.getString(R.string.notifications_mau_shoutouts_q_7_anonymus_title)
      VersionId.Q_8 -> context.getString(R.string.notifications_mau_shoutouts_q_8_title)
      VersionId.Q_15 -> if (userName.isNotEmpty()) userName else context.getString(R.string.notifications_mau_shoutouts_q_15_title)
      VersionId.Q_9 -> context.getString(R.string.notifications_mau_shoutouts_q_9_title)
      VersionId.Q_10 -> context.getString(R.string.notifications_mau_shoutouts_q_10_title, "👋")
      VersionId.Q_12 -> context.getString(R.string.notifications_mau_shoutouts_q_11_anonymus_title, "💬")
      VersionId.Q_13 -> context.getString(R.string.notifications_mau_shoutouts_q_13_title, "😱")
      VersionId.Q_14 -> context.getString(R.string.notifications_mau_shoutouts_q_14_title, "🥺")
      VersionId.Q_11 -> if (userName.isNotEmpty()) {
        context.getString(R.string.notifications_mau_shoutouts_q_11_open_title, "💬", userName)
      } else {
        context.getString(R.string.notifications_mau_shoutouts_q_11_anonymus_title, "💬")
      }
      else -> super.getTitle()
    }
  }

  override fun getPendingIntent(): PendingIntent {
    val pendingIntent = createPendingIntent(
      BaseMainActivity.getInboxIntent(
        context, 0
      ).apply {
        makePushRemovableByAction(this)
        putExtra("notificationType", this@MAUShoutoutQuestionNotification.data.getString("stat_id", "unknown"))
        // These extras tell the opened screen which push type and version was tapped, next to the
        // stat id.
        putExtra("pushTypeId", getTypeId())
        putExtra("pushVersionId", versionIdStr)
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      }
    )
    // Cached for getActions, which has no other way to reach this intent.
    this.pendingIntent = pendingIntent
    return pendingIntent!!
  }

  override fun getActions(): List<NotificationCompat.Action> {
    return mutableListOf<NotificationCompat.Action>().apply {
      // The single VIEW action reuses the cached tap intent, which is null if getPendingIntent has
      // not run yet.
      add(
        NotificationCompat.Action(
          0, context.getString(R.string.notifications_actions_view_caps),
          pendingIntent
        )
      )
    }
  }

  override fun getImageUrl(): String {
    return data.getString("user_avatar", "")
  }

  override fun getBadge(): Int {
    return R.drawable.ic_answer_notification
  }

  override fun getImagePlaceholder(): Int {
    return R.drawable.empty_drawable
  }

  private enum class VersionId {
    DEFAULT, Q_1, Q_4, Q_5, Q_7, Q_8, Q_9, Q_10, Q_11, Q_12, Q_13, Q_14, Q_15;

    companion object {
      /**
       * Matches a constant name while ignoring case, so "q_7" gives Q_7, and a name with no
       * matching constant, such as "q_2", gives DEFAULT.
       */
      fun getItemFromString(versionName: String): VersionId {
        for (versionId in values()) {
          if (versionId.name.equals(versionName, ignoreCase = true)) {
            return versionId
          }
        }
        return DEFAULT
      }
    }
  }

}
