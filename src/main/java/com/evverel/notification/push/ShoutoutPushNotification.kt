/*
 * Builds the push notification for a received shoutout from the incoming Bundle, choosing its
 * title and body text by a version string and by whether the shoutout is open or anonymous. The
 * constructor reads every field once from the Bundle, so getTitle, getMessage, getImagePlaceholder
 * and getPendingIntent only branch on values that are already stored. The companion's TYPE_ID
 * range and isThis let callers decide whether a numeric type belongs to this class. Tapping the
 * notification opens the inbox and carries the raw version string along.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType
import java.util.Locale

class ShoutoutPushNotification(context: Context, data: Bundle) : PushNotification(context, data) {

    /**
     * The user_name value may be null, and that null is then passed into the open-title and
     * new-shoutout format strings.
     */
    private val userName: String? = data.getString("user_name", "")
    private val questionText = data.getString("question", "")
    private val versionIdStr = data.getString("push_version", DEFAULT_VERSION)
    private val versionId = VersionId.getItemFromString(versionIdStr)
    // Type id 79 marks an open (non-anonymous) shoutout
    private val isOpen = data.getString("type_id", "78").toInt() == 79

    companion object {

        /**
         * This equals "default_sh" and matches DEFAULT_SH case-insensitively, so a Bundle without
         * push_version resolves to DEFAULT_SH.
         */
        val DEFAULT_VERSION = "DEFAULT_SH".lowercase(Locale.ROOT)

        fun isThis(type: Int): Boolean {
            // The range is inclusive, so both 78 (anonymous) and 79 (open) are handled here.
            return type in TYPE_ID
        }

        val defaultVersion: String
            get() = DEFAULT_VERSION

        val TYPE_ID = 78..79
    }

    override fun getTypeId(): PushNotificationType
        = PushNotificationType.SHOUTOUT

    override fun getTitle(): String
        = when (versionId) {
            // SH_1 and SH_3 show the sender's name only when the shoutout is open; SH_2 always
            // uses the anonymous title, and DEFAULT_SH uses the base class title.
            VersionId.SH_1, VersionId.SH_3 -> {
                if (isOpen) context.getString(R.string.notifications_mau_shoutouts_q_11_open_title, "\uD83D\uDCAC", userName)
                else context.getString(R.string.notifications_mau_shoutouts_q_11_anonymus_title, "\uD83D\uDCAC")
            }
            VersionId.SH_2 -> context.getString(R.string.notifications_mau_shoutouts_q_11_anonymus_title, "\uD83D\uDCAC")
            else -> super.getTitle()
        }

    override fun getMessage(): String
        = when (versionId) {
            VersionId.SH_1 -> questionText
            VersionId.SH_3 -> context.getString(R.string.notifications_new_tap_to_open)
            VersionId.SH_2 -> context.getString(R.string.notifications_mau_shoutouts_q_12_message, "\uD83D\uDC40")
            VersionId.DEFAULT_SH -> {
                if (!isOpen) {
                    context.getString(R.string.notifications_shoutouts_received_just_shoutout)
                } else {
                    context.getString(R.string.notifications_shoutouts_received_new_shoutout, userName)
                }
            }
        }

    override fun getPendingIntent(): PendingIntent
        {
            val pushIntent = BaseMainActivity.getInboxIntent(context, 0).apply {
                putExtra("notificationType", this@ShoutoutPushNotification.data.getString("stat_id", "unknown"))
                putExtra("pushTypeId", getTypeId())
                // The raw push_version string is forwarded, not the resolved enum, so an
                // unrecognised value such as "sh_9" stays as it is even though it displays as
                // DEFAULT_SH.
                putExtra("pushVersionId", versionIdStr)
                // These flags bring an existing inbox activity to the top and reuse it instead of
                // stacking a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            return createPendingIntent(pushIntent)
        }

    override fun getImagePlaceholder(): Int
        = if (isOpen) R.drawable.ic_empty_avatar else R.drawable.ic_anon_avatar

    override fun getImageUrl(): String
        = data.getString("user_avatar", "")

    override fun getBadge(): Int
        = R.drawable.ic_answer_notification

    private enum class VersionId {
        DEFAULT_SH, SH_1, SH_2, SH_3;

        companion object {
            fun getItemFromString(versionName: String): VersionId {
                // The name match ignores case, so "sh_2" and "SH_2" both give SH_2, and anything
                // unmatched falls through to DEFAULT_SH.
                values().find {
                    it.name.equals(versionName, true)
                }?.let {
                    return it
                }

                return DEFAULT_SH
            }
        }
    }
}
