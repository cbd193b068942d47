/*
 * Holds the string identifiers of announcement features, each marked @FeatureName, so lint accepts
 * these values wherever a @FeatureName string is required.
 */
package com.evverel.network.request.announcement

object AnnouncementFeatureName {
    @FeatureName
    const val NEW_HASHTAG_TOOLTIP = "newHashtagTooltip"

    @FeatureName
    const val SEARCH_HASHTAG_TOOLTIP = "searchHashtagTooltip"

    @FeatureName
    const val SHOUTOUT_INBOX_SWITCH = "shoutoutInboxSwitch"

    @FeatureName
    const val INSTAGRAM_CONNECT = "instagramConnect"

    @FeatureName
    const val INSTAGRAM_FEED_IMPORT = "instagramFeedImport"

    @FeatureName
    const val COPY_LINK_SHARE_PROMO_DIALOG = "copyLinkSharePromo"
}
