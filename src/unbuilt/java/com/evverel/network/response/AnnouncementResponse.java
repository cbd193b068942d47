/*
 * Response wrapper whose show_announcements JSON field Gson reads into the announceable feature
 * set; the getter returns null when the field is absent.
 */
package com.evverel.network.response;

import com.evverel.announcement.AnnounceableFeatures;
import com.google.gson.annotations.SerializedName;

public class AnnouncementResponse {

    @SerializedName("show_announcements")
    private AnnounceableFeatures showAnnouncements;

    public AnnounceableFeatures getAnnounceableFeatures() {
        return showAnnouncements;
    }
}
