/*
 * Renders answer pushes, identified by type_id equal to TYPE_ID, whose wording depends on the
 * push_version variant parsed once at construction. The user name and question text from the
 * payload fill the templates. getTitle and getMessage each branch over the same VersionId. Taps
 * open the inbox carrying stat_id, the push type and the raw version string, following the same
 * scheme as personal question pushes.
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

class ShoutoutAnswersPushNotification(context: Context, data: Bundle) :
    PushNotification(context, data) {
    private val userName = data.getString("user_name", "")
    private val questionText = data.getString("question", "")
    private val versionIdStr = data.getString("push_version", DEFAULT_VERSION)
    private val versionId = VersionId.getItemFromString(versionIdStr)

    override fun getTypeId() = PushNotificationType.ANSWERS

    override fun getTitle(): String {
        // SH_AN_1 names the sender. SH_AN_2 and SH_AN_3 share the anonymous template and differ
        // only in the symbol passed to it. DEFAULT_SH_AN falls through to the base title.
        return when (versionId) {
            VersionId.SH_AN_1 -> {
                context.getString(R.string.notifications_new_answer, "✉️", userName)
            }
            VersionId.SH_AN_2 -> {
                context.getString(R.string.notifications_new_anonymous_answer, "\uD83D\uDCEC")
            }
            VersionId.SH_AN_3 -> {
                context.getString(R.string.notifications_new_anonymous_answer, "\uD83D\uDD14")
            }
            else -> super.getTitle()
        }
    }

    override fun getMessage(): String {
        // This when covers every VersionId without an else, so a new constant must get a message
        // here. Example: with no push_version the version is DEFAULT_SH_AN, and the message
        // combines user name and question. SH_AN_1 shows the bare question text, which is empty
        // when the payload lacks it.
        return when (versionId) {
            VersionId.SH_AN_1 -> {
                questionText
            }
            VersionId.SH_AN_2 -> {
                context.getString(R.string.notifications_new_tap_to_open)
            }
            VersionId.SH_AN_3 -> {
                context.getString(R.string.notifications_new_from, userName)
            }
            VersionId.DEFAULT_SH_AN -> {
                context.getString(
                    R.string.notifications_answers_one_text, userName, questionText
                )
            }
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val resultIntent = BaseMainActivity.getInboxIntent(context, 0)
        resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
        resultIntent.putExtra("pushTypeId", getTypeId())
        // Sends versionIdStr exactly as received, including its case, rather than the parsed
        // constant.
        resultIntent.putExtra("pushVersionId", versionIdStr)
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        return createPendingIntent(resultIntent)
    }

    override fun getImageUrl() = data.getString("user_avatar", "")

    override fun getBadge() = R.drawable.ic_answer_notification

    override fun getImagePlaceholder() = R.drawable.ic_empty_avatar

    private enum class VersionId {
        DEFAULT_SH_AN, SH_AN_1, SH_AN_2, SH_AN_3;

        companion object {
            /**
             * Looks names up ignoring case: the default "default_sh_an" matches DEFAULT_SH_AN
             * directly, and any unmatched name also resolves to it.
             */
            fun getItemFromString(versionName: String): VersionId {
                val items = values()
                items.forEach {
                    if (it.name.equals(versionName, true)) {
                        return it
                    }
                }
                return DEFAULT_SH_AN
            }
        }
    }

    companion object {
        const val TYPE_ID = 82

        val defaultVersion: String
            get() = DEFAULT_VERSION

        val DEFAULT_VERSION = VersionId.DEFAULT_SH_AN.name.lowercase()

        fun isThis(typeId: Int) = typeId == TYPE_ID
    }
}
