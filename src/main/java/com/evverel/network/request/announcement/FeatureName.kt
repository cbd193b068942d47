/*
 * Defines an @StringDef annotation that lets Android lint flag String arguments outside the six
 * announcement feature names.
 */
package com.evverel.network.request.announcement

import androidx.annotation.StringDef
import com.evverel.network.request.announcement.AnnouncementFeatureName.COPY_LINK_SHARE_PROMO_DIALOG
import com.evverel.network.request.announcement.AnnouncementFeatureName.INSTAGRAM_CONNECT
import com.evverel.network.request.announcement.AnnouncementFeatureName.INSTAGRAM_FEED_IMPORT
import com.evverel.network.request.announcement.AnnouncementFeatureName.NEW_HASHTAG_TOOLTIP
import com.evverel.network.request.announcement.AnnouncementFeatureName.SEARCH_HASHTAG_TOOLTIP
import com.evverel.network.request.announcement.AnnouncementFeatureName.SHOUTOUT_INBOX_SWITCH

@StringDef(
    NEW_HASHTAG_TOOLTIP,
    SEARCH_HASHTAG_TOOLTIP,
    SHOUTOUT_INBOX_SWITCH,
    INSTAGRAM_CONNECT,
    INSTAGRAM_FEED_IMPORT,
    COPY_LINK_SHARE_PROMO_DIALOG
)
/**
 * SOURCE retention drops the annotation at compile time, so it has no runtime effect and nothing
 * checks the values while the app runs.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FeatureName
