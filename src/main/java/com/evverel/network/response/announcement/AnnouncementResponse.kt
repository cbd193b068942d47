/*
 * Holds the announceable-features object that Gson fills from the show_announcements key; other
 * code can only read it.
 */
package com.evverel.network.response.announcement

import com.evverel.features.announcement.AnnounceableFeatures
import com.google.gson.annotations.SerializedName

class AnnouncementResponse {

    @SerializedName("show_announcements")
    var announceableFeatures: AnnounceableFeatures? = null
        private set
}
