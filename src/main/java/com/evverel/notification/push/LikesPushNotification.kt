/*
 * Builds the like push in one of four text layouts chosen by the bundle's push_version value. The
 * version string is parsed once at construction into VersionId, which then drives both title and
 * message. The tap opens the notifications intent from BaseMainActivity with the stat id, type id
 * and raw version string attached.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

import java.util.Locale

class LikesPushNotification constructor(context: Context, data: Bundle) : PushNotification(context, data) {
    private val userName: String = data.getString("user_name", "")
    private val versionIdStr: String = data.getString("push_version", defaultVersion)
    /**
     * Parsing ignores case, so "LIKE_2" and "like_2" both give LIKE_2, while "like_9" or a missing
     * key gives DEFAULT_LIKE.
     */
    private val versionId: VersionId = VersionId.getItemFromString(versionIdStr)

    override fun getTypeId() = PushNotificationType.LIKES

    override fun getTitle(): String {
        return when (versionId) {
            VersionId.LIKE_1, VersionId.LIKE_2 -> context.getString(R.string.notifications_new_like, "\u2764\uFE0F")
            // userName defaults to "", so a LIKE_3 push without user_name gets an empty title.
            VersionId.LIKE_3 -> userName
            else -> super.getTitle()
        }
    }

    override fun getMessage(): String {
        // This when has no else branch, so a new VersionId constant fails to compile here until it
        // gets a message, while getTitle would quietly fall through to the base title.
        return when (versionId) {
            VersionId.LIKE_1 -> userName
            VersionId.LIKE_2 -> context.getString(R.string.notifications_new_tap_to_open)
            VersionId.LIKE_3 -> context.getString(R.string.notifications_new_like, "\u2764\uFE0F")
            VersionId.DEFAULT_LIKE -> context.getString(R.string.notifications_likes_likes_your_answer, userName)
        }
    }

    override fun getPendingIntent(): PendingIntent {
        val intent = BaseMainActivity.getNotificationsIntent(context, 0)
        intent.apply {
            // Inside apply the receiver is the Intent, whose own data property would shadow the
            // bundle, so the outer class must be named.
            putExtra("notificationType", this@LikesPushNotification.data.getString("stat_id", "unknown"))
            putExtra("pushTypeId", getTypeId())
            // The original string is sent, not the parsed constant, so "Like_2" arrives
            // unnormalised.
            putExtra("pushVersionId", versionIdStr)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return createPendingIntent(intent)
    }

    override fun getImageUrl(): String {
        return data.getString("user_avatar", "")
    }

    @DrawableRes
    override fun getBadge(): Int {
        return R.drawable.ic_like_notification
    }

    @DrawableRes
    override fun getImagePlaceholder(): Int {
        return R.drawable.ic_empty_avatar
    }

    private enum class VersionId {
        DEFAULT_LIKE,
        LIKE_1,
        LIKE_2,
        LIKE_3;

        companion object {
            fun getItemFromString(versionName: String): VersionId {
                return values().firstOrNull {
                    it.name.equals(versionName, true)
                } ?: DEFAULT_LIKE
            }
        }
    }

    companion object {
        const val TYPE_ID = 83

        val DEFAULT_VERSION: String = "DEFAULT_LIKE".lowercase(Locale.ROOT)

        fun isThis(pushType: Int): Boolean {
            return TYPE_ID == pushType
        }

        val defaultVersion: String
            get() = DEFAULT_VERSION
    }
}
