/*
 * Renders personal question pushes, whose type_id lies in TYPE_ID. Title, message and placeholder
 * are chosen from two values fixed at construction: the version parsed from push_version, and
 * whether the question is open rather than anonymous. Title and message are each a when over the
 * version; the open flag also picks named or anonymous wording for P_1, P_3 and DEFAULT_P. Taps
 * open the inbox with stat_id, the push type and the raw version string.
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
import kotlin.ranges.IntRange

class PersonalQuestionsPushNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {
    private val userName = data.getString("user_name", "")
    private val questionText = data.getString("question", "")
    private val versionIdStr = data.getString("push_version", DEFAULT_VERSION)
    private val versionId = VersionId.getItemFromString(versionIdStr)
    /**
     * Only the upper end of TYPE_ID, 81, counts as open; an absent type_id defaults to 80 and so
     * reads as anonymous.
     */
    private val isOpen = data.getString("type_id", "80").toInt() ==
            TYPE_ID.last()

    override fun getTypeId() = PushNotificationType.PERSONAL_QUESTIONS

    override fun getTitle(): String {
        // DEFAULT_P has no title of its own and uses the base class title, while P_2 is always
        // anonymous regardless of isOpen.
        return when (versionId) {
            VersionId.P_1, VersionId.P_3 -> {
                if (isOpen) {
                    context.getString(
                        R.string.notifications_new_personal_question,
                        "\uD83D\uDC8C", userName
                    )
                } else {
                    context.getString(
                        R.string.notifications_new_anonymous_personal_question,
                        "\uD83D\uDC8C"
                    )
                }
            }
            VersionId.P_2 -> {
                context.getString(
                    R.string.notifications_new_anonymous_personal_question,
                    "\uD83D\uDC8C"
                )
            }
            else -> super.getTitle()
        }
    }

    override fun getMessage(): String {
        // There is no else branch because the when covers every VersionId, so adding a constant
        // fails to compile until a message is given for it.
        return when (versionId) {
            VersionId.P_1 -> {
                questionText
            }
            VersionId.P_3 -> {
                context.getString(R.string.notifications_new_tap_to_open)
            }
            VersionId.P_2 -> {
                context.getString(R.string.notifications_mau_shoutouts_q_12_message, "\uD83D\uDC40")
            }
            VersionId.DEFAULT_P -> {
                if (!isOpen) {
                    context.getString(R.string.notifications_shoutouts_received_just_shoutout)
                } else {
                    context.getString(
                        R.string.notifications_shoutouts_received_new_shoutout,
                        userName
                    )
                }
            }
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.putExtra("pushTypeId", getTypeId())
        // The unparsed versionIdStr is sent, not versionId, so an unrecognised value such as "p9"
        // arrives as "p9" even though the notification was rendered as DEFAULT_P.
        resultIntent.putExtra("pushVersionId", versionIdStr)
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImagePlaceholder(): Int {
        return if (isOpen) {
            R.drawable.ic_empty_avatar
        } else {
            R.drawable.ic_anon_avatar
        }
    }

    override fun getImageUrl() = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_question_notification

    private enum class VersionId {
        DEFAULT_P, P_1, P_2, P_3;

        companion object {
            /**
             * Matches constant names ignoring case, so "p_2" and "P_2" both give P_2; an
             * absent-key default of "default_p" matches DEFAULT_P, and any unknown name also falls
             * back to it.
             */
            fun getItemFromString(versionName: String): VersionId {
                val items = values()
                items.forEach {
                    if (it.name.equals(versionName, true)) {
                        return it
                    }
                }
                return DEFAULT_P
            }
        }
    }

    companion object {
        val TYPE_ID = IntRange(80, 81)

        val defaultVersion: String
            get() = DEFAULT_VERSION

        val DEFAULT_VERSION = VersionId.DEFAULT_P.name.lowercase()

        fun isThis(typeId: Int) = typeId in TYPE_ID
    }
}
