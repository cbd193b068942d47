/*
 * Carries one announcement settings object, returned unchanged by its getter.
 */
package com.evverel.announcement;

public class AnnouncementResponse {
    private AnnounceableFeatures show_announcements;

    public AnnounceableFeatures getAnnounceableFeatures() {
        return show_announcements;
    }
}
