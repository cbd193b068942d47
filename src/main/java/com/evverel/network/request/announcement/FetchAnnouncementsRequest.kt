/*
 * Asks the ANNOUNCEMENTS_GET endpoint for every listed announcement feature at once by sending
 * their names as one comma-separated "name" field. The reply is parsed into AnnouncementResponse.
 */
package com.evverel.network.request.announcement

import android.text.TextUtils

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.announcement.AnnouncementResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchAnnouncementsRequest(callback: NetworkActionCallback<AnnouncementResponse>) : BaseRequest<AnnouncementResponse>(callback) {

    /**
     * Joined once per request instance, in ALL's order, with commas and no spaces, e.g.
     * "newHashtagTooltip,searchHashtagTooltip" followed by the other four names.
     */
    private val featureName: String = TextUtils.join(",", ALL)

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.ANNOUNCEMENTS_GET).also {
        it.payloadBuilder = PayloadBuilder().custom("name", featureName)
    }

    override fun getParsingClass(): Class<AnnouncementResponse> = AnnouncementResponse::class.java

    /**
     * A feature added to AnnouncementFeatureName is not fetched until it is also listed in ALL.
     */
    companion object {
        // All announcement features fetched in a single request
        private val ALL = arrayOf(
            AnnouncementFeatureName.NEW_HASHTAG_TOOLTIP,
            AnnouncementFeatureName.SEARCH_HASHTAG_TOOLTIP,
            AnnouncementFeatureName.SHOUTOUT_INBOX_SWITCH,
            AnnouncementFeatureName.INSTAGRAM_CONNECT,
            AnnouncementFeatureName.INSTAGRAM_FEED_IMPORT,
            AnnouncementFeatureName.COPY_LINK_SHARE_PROMO_DIALOG
        )
    }
}
