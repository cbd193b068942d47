/*
 * Turns a server-defined push Bundle into notification content, with fallbacks for absent keys.
 * Title, text, image URL, badge and placeholder come straight from keys. The tap target is an
 * Intent that an injected DeepLinkResolver builds from the deeplink key. Badge and placeholder
 * names are matched without regard to case against two nested enums. Absent or unknown names
 * resolve to Default.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import com.evverel.R
import com.evverel.push.deeplink.DeepLinkResolver
import org.koin.core.KoinComponent

class CustomPushNotification(
    context: Context,
    data: Bundle,
) : PushNotification(context, data), KoinComponent {

    companion object {
        private const val TITLE_KEY = "title"
        private const val MESSAGE_CONTENT_KEY = "text"
        private const val DEEP_LINK_KEY = "deeplink"
    }

    /**
     * Resolved lazily from Koin's root scope on first use, which is the first getPendingIntent
     * call.
     */
    private val deepLinkResolver: DeepLinkResolver by getKoin().rootScope.inject()

    private val BADGE_KEY = "badge"
    private val IMAGE_PLACEHOLDER_KEY = "image_placeholder"
    private val IMAGE_URL_KEY = "image_url"
    private val STAT_KEY = "stat_id"

    override fun getTypeId(): PushNotificationType {
        return PushNotificationType.CUSTOM_PUSH
    }

    override fun getTitle(): String {
        // An explicit title wins; otherwise the base class title is used. A key that is present
        // but holds null still makes the !! throw.
        return if (data.containsKey(TITLE_KEY)) {
            data.getString(TITLE_KEY)!!
        } else {
            super.getTitle()
        }
    }

    override fun getMessage(): String {
        return data.getString(MESSAGE_CONTENT_KEY, "")
    }

    private val deepLink: String?
        get() = data.getString(DEEP_LINK_KEY)

    override fun getPendingIntent(): PendingIntent {
        // The raw deeplink, possibly null, goes to the resolver, which returns the Intent to
        // launch. The extras below are added on top of it.
        val intent = deepLinkResolver.resolveDeepLinkRequest(deepLink)
        intent.putExtra("notificationType", data.getString(STAT_KEY, "unknown"))
        // The deeplink is also attached as an extra, as an empty string when absent.
        intent.putExtra(DEEP_LINK_KEY, data.getString(DEEP_LINK_KEY, ""))

        // Forwarded only when the push carried it, so the extra is otherwise missing from the
        // intent rather than set to null.
        if (data.containsKey("es_interaction_id")) {
            intent.putExtra("es_interaction_id", data.getString("es_interaction_id"))
        }

        return createPendingIntent(intent)
    }

    override fun getBadge(): Int {
        return if (data.containsKey(BADGE_KEY)) {
            BadgeIcon.getItemFromString(data.getString(BADGE_KEY)!!).badgeId
        } else {
            BadgeIcon.Default.badgeId
        }
    }

    override fun getImagePlaceholder(): Int {
        return if (data.containsKey(IMAGE_PLACEHOLDER_KEY)) {
            PlaceholderIcon.getItemFromString(data.getString(IMAGE_PLACEHOLDER_KEY)!!).placeholderId
        } else {
            PlaceholderIcon.Default.placeholderId
        }
    }

    override fun getImageUrl(): String {
        return data.getString(IMAGE_URL_KEY, "")
    }

    enum class PlaceholderIcon(val placeholderId: Int) {
        Default(R.drawable.user_placeholder_default),
        Anon(R.drawable.empty_avatar),
        Avatar(R.drawable.user_placeholder),
        ;

        companion object {
            fun getItemFromString(placeholderName: String): PlaceholderIcon {
                // Case-insensitive match, e.g. "anon" or "ANON" gives Anon. Any other name gives
                // Default instead of throwing.
                return values().firstOrNull { it.name.equals(placeholderName, true) }
                    ?: Default
            }
        }
    }

    enum class BadgeIcon(val badgeId: Int) {
        Default(R.drawable.ic_default_notification),
        Like(R.drawable.ic_notification_like),
        Question(R.drawable.ic_notification_question),
        Answer(R.drawable.ic_chat_notification_new),
        Mention(R.drawable.ic_notification_mention),
        Favorite(R.drawable.ic_notification_favorite),
        Privacy(R.drawable.ic_notification_privacy),
        ;

        companion object {
            /**
             * Same lookup for badges, e.g. "like" maps to Like, while "star" or an empty string
             * falls back to Default.
             */
            fun getItemFromString(badgeName: String): BadgeIcon {
                return values().firstOrNull { it.name.equals(badgeName, true) }
                    ?: Default
            }
        }
    }
}
