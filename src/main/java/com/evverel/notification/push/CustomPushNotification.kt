/*
 * Renders a server-defined push whose text, title, icons, image and tap target all come from the
 * data bundle. String keys select drawables through two enums that match names without regard to
 * case and fall back to a default. The tap target is an intent produced by the injected
 * DeepLinkResolver from the bundle's deeplink value.
 */
package com.evverel.notification.push

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle

import androidx.annotation.DrawableRes

import com.evverel.R
import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

import org.koin.core.inject

class CustomPushNotification constructor(
    context: Context,
    data: Bundle
) : PushNotification(context, data) {
    /**
     * Lazy Koin injection: the resolver is looked up on first use in getPendingIntent, not at
     * construction.
     */
    private val deepLinkResolverDelegate = inject<DeepLinkResolver>()
    private val deepLinkResolver get() = deepLinkResolverDelegate.value
    private val BADGE_KEY = "badge"
    private val IMAGE_PLACEHOLDER_KEY = "image_placeholder"
    private val IMAGE_URL_KEY = "image_url"
    private val STAT_KEY = "stat_id"

    enum class BadgeIcon(@param:DrawableRes val badgeId: Int) {
        Default(
            R.drawable.ic_default_notification
        ),
        Like(R.drawable.ic_like_notification),
        Question(R.drawable.ic_question_notification),
        Answer(R.drawable.ic_answer_notification),
        Mention(R.drawable.ic_mention_notification),
        Favorite(R.drawable.ic_favorite_notification),
        Privacy(R.drawable.ic_privacy);

        companion object {

            /**
             * Compares constant names ignoring case, so "LIKE" and "like" both give Like; an
             * unknown name such as "heart" gives Default.
             */
            fun getItemFromString(badgeName: String): BadgeIcon {
                for (it in values()) {
                    if (it.name.equals(badgeName, true)) {
                        return it
                    }
                }
                return Default
            }
        }
    }

    enum class PlaceholderIcon(@param:DrawableRes val placeholderId: Int) {
        Default(
            R.drawable.ic_owlcat_logo
        ),
        Anon(R.drawable.ic_anon_avatar),
        Avatar(R.drawable.ic_empty_avatar);

        companion object {

            /**
             * Same lookup as for badges: "anon" gives Anon, and anything unmatched gives Default.
             */
            fun getItemFromString(placeholderName: String): PlaceholderIcon {
                for (it in values()) {
                    if (it.name.equals(placeholderName, true)) {
                        return it
                    }
                }
                return Default
            }
        }
    }

    override fun getTypeId() = PushNotificationType.CUSTOM_PUSH
    override fun getTitle(): String {
        // Without a title key the base class title is used.
        return if (data.containsKey("title")) {
            data.getString("title")!!
        } else super.getTitle()
    }

    override fun getMessage(): String {
        // An absent text key yields an empty message.
        return data.getString("text", "")
    }

    private val deepLink: String?
        get() = data.getString(DEEP_LINK_KEY)

    override fun getPendingIntent(): PendingIntent {
        // deepLink is null when the bundle has no deeplink key, and the resolver receives it as it
        // is.
        val deepLinkIntent = deepLinkResolver.resolveDeepLinkRequest(deepLink)
        deepLinkIntent.putExtra("notificationType", data.getString(STAT_KEY, "unknown"))
        // The raw deeplink is copied onto the intent, as an empty string when absent.
        deepLinkIntent.putExtra(DEEP_LINK_KEY, data.getString(DEEP_LINK_KEY, ""))
        return createPendingIntent(deepLinkIntent)
    }

    @DrawableRes
    override fun getBadge(): Int {
        // The key check covers only the absent case; a badge name that is present but matches no
        // constant still ends as Default inside getItemFromString.
        return if (data.containsKey(BADGE_KEY)) {
            val badge = data.getString(BADGE_KEY)!!
            BadgeIcon.getItemFromString(badge).badgeId
        } else BadgeIcon.Default.badgeId
    }

    @DrawableRes
    override fun getImagePlaceholder(): Int {
        return if (data.containsKey(IMAGE_PLACEHOLDER_KEY)) {
            val imagePlaceholder = data.getString(IMAGE_PLACEHOLDER_KEY)!!
            PlaceholderIcon.getItemFromString(imagePlaceholder).placeholderId
        } else PlaceholderIcon.Default.placeholderId
    }

    override fun getImageUrl(): String {
        return data.getString(IMAGE_URL_KEY, "")
    }

    companion object {
        /**
         * Shared key for the incoming bundle value and for the extra put on the resolved intent.
         */
        const val DEEP_LINK_KEY = "deeplink"
    }
}
