/*
 * Builds a server-defined notification whose title, text, deep link, badge, placeholder and image
 * all come from the bundle. The tap target is an intent resolved from the deeplink value, then
 * tagged with the stat id, the raw link and an optional interaction id. Badge and placeholder
 * names map to drawables through two enums that look names up ignoring case.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evverel.R
import com.evverel.notification.deeplink.DeepLinkResolver

import org.koin.core.KoinComponent

class CustomPushNotification(context: Context, data: Bundle) : PushNotification(context, data),
    KoinComponent {
    /**
     * The resolver is fetched from Koin's root scope only when first used in getPendingIntent, not
     * when the notification object is created.
     */
    private val deepLinkResolver: DeepLinkResolver by lazy {
        getKoin().rootScope.get()
    }

    override fun getTypeId() = PushNotificationType.CUSTOM_PUSH

    override fun getTitle(): String {
        // A present title key replaces the inherited title; otherwise the superclass decides.
        return if (data.containsKey("title")) {
            data.getString("title")!!
        } else {
            super.getTitle()
        }
    }

    override fun getMessage(): String = data.getString("text", "")

    /**
     * Returns null when the bundle has no deeplink, and that null is passed to the resolver as is.
     */
    private fun getDeepLink() = data.getString("deeplink")

    override fun getPendingIntent(): PendingIntent {
        val intent = deepLinkResolver.resolveDeepLinkRequest(getDeepLink())
        intent.putExtra("notificationType", data.getString(STAT_KEY, "unknown"))
        intent.putExtra("deeplink", data.getString("deeplink", ""))
        if (data.containsKey("es_interaction_id")) {
            intent.putExtra("es_interaction_id", data.getString("es_interaction_id"))
        }

        return createPendingIntent(intent)
    }

    override fun getBadge() =
        if (data.containsKey(BADGE_KEY)) {
            // The !! relies on containsKey just above, so a badge name is always read when this
            // branch runs.
            BadgeIcon.getItemFromString(data.getString(BADGE_KEY)!!).badgeId
        } else {
            BadgeIcon.Default.badgeId
        }

    override fun getImagePlaceholder(): Int {
        return if (data.containsKey(IMAGE_PLACEHOLDER_KEY)) {
            PlaceholderIcon.getItemFromString(data.getString(IMAGE_PLACEHOLDER_KEY)!!).placeholderId
        } else {
            PlaceholderIcon.Default.placeholderId
        }
    }

    override fun getImageUrl(): String = data.getString(IMAGE_URL_KEY, "")

    companion object {
        private const val BADGE_KEY = "badge"
        private const val IMAGE_PLACEHOLDER_KEY = "image_placeholder"
        private const val IMAGE_URL_KEY = "image_url"
        private const val STAT_KEY = "stat_id"
    }

    enum class BadgeIcon(val badgeId: Int) {
        Default(R.drawable.ic_default_notification),
        Like(R.drawable.ic_like_notification),
        Question(R.drawable.ic_question_notification),
        Answer(R.drawable.ic_answer_notification),
        Mention(R.drawable.ic_mention_notification),
        Favorite(R.drawable.ic_favorite_notification),
        Privacy(R.drawable.ic_privacy);

        companion object {
            fun getItemFromString(badgeName: String): BadgeIcon {
                // Matching ignores case, so "LIKE" or "like" yields Like. An unknown name such as
                // "star" falls back to Default instead of failing.
                return values().find {
                    it.name.equals(badgeName, true)
                } ?: Default
            }
        }
    }

    enum class PlaceholderIcon(val placeholderId: Int) {
        Default(R.drawable.ic_owlcat_logo),
        Anon(R.drawable.ic_anon_avatar),
        Avatar(R.drawable.ic_empty_avatar);

        companion object {
            fun getItemFromString(placeholderName: String): PlaceholderIcon {
                return values().find {
                    it.name.equals(placeholderName, true)
                } ?: Default
            }
        }
    }
}
