/*
 * Keeps one process-wide AnnounceableFeatures object that records which tooltips and promos still
 * need showing, and mirrors it as JSON in private SharedPreferences. The static
 * initialize(Context) creates the single instance, opens the preferences and loads the stored
 * JSON; instance() returns that instance afterwards. The seen-setters change only memory. The data
 * reaches storage when initialize(AnnounceableFeatures) or syncAnnouncementKey writes it.
 */
package com.evverel.features.announcement;

import android.content.Context;
import android.content.SharedPreferences;

import com.evverel.network.request.announcement.SaveAnnouncementRequest;
import com.evverel.network.utils.callback.SimpleNetworkCallback;
import com.google.gson.Gson;

public class Announcements {

    private static final String STORAGE_KEY = "com.evverel.features.announcement.AnnounceableFeatures";
    private static final String KEY_FEATURE_DATA = "data";

    private static Announcements instance;

    private SharedPreferences announcementsPreferences;
    private AnnounceableFeatures features;

    private Announcements() {
        this.features = new AnnounceableFeatures();
    }

    /**
     * Only the first call has an effect; later calls keep the existing instance and the data it
     * loaded.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new Announcements();
            instance.announcementsPreferences = context.getSharedPreferences(STORAGE_KEY, Context.MODE_PRIVATE);
            instance.features = instance.getFromAnnouncementsPreferences();
        }
    }

    public static Announcements instance() {
        if (instance == null) {
            instance = new Announcements();
        }

        return instance;
    }

    /**
     * Replaces all in-memory flags with the given object and writes it straight to storage.
     */
    public void initialize(AnnounceableFeatures response) {
        features = response;
        updateAnnouncementsPreferences();
    }

    public boolean shouldShowNewHashtagTooltip() {
        return features.getNewHashtagTooltip();
    }

    public void setNewHashtagTooltipSeen() {
        features.setNewHashtagTooltip(false);
    }

    public boolean shouldShowSearchHashtagTooltip() {
        return features.getSearchHashtagTooltip();
    }

    public void setSearchHashtagTooltipSeen() {
        features.setSearchHashtagTooltip(false);
    }

    public void setCopyLinkShareProfilePromoSeen() {
        features.setCopyLinkSharePromo(false);
    }

    public boolean shouldShowCopyLinkShareProfilePromo() {
        return features.isCopyLinkSharePromo();
    }

    /**
     * Sends the key with a SaveAnnouncementRequest, then stores the current flags. Only the key
     * copyLinkSharePromo also clears a local flag here; any other key leaves the flags unchanged
     * before they are saved.
     */
    public void syncAnnouncementKey(final String announcementKey) {
        final SaveAnnouncementRequest request = new SaveAnnouncementRequest(announcementKey, new SimpleNetworkCallback<>());
        request.execute();

        if ("copyLinkSharePromo".equals(announcementKey)) {
            setCopyLinkShareProfilePromoSeen();
        }

        updateAnnouncementsPreferences();
    }

    private void updateAnnouncementsPreferences() {
        final String json = new Gson().toJson(features);
        announcementsPreferences
                .edit()
                .putString(KEY_FEATURE_DATA, json)
                .apply();
    }

    private AnnounceableFeatures getFromAnnouncementsPreferences() {
        // With nothing stored, the default is an empty JSON object, which Gson still turns into an
        // AnnounceableFeatures instance rather than null.
        String announcementsData = announcementsPreferences.getString(KEY_FEATURE_DATA, "{}");
        return new Gson().fromJson(announcementsData, AnnounceableFeatures.class);
    }

}
