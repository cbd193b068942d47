/*
 * Emits an event under the fixed key "gpsPopup". Its payload is the caller's category and action
 * strings, stored at construction and placed unchanged under "eventCategory" and "eventAction",
 * which are camel case, unlike the hyphenated keys used elsewhere in this package.
 */
package com.evverel.statistics.gtm.events;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class GpsPermissionEvent implements GAEvent<Map<String, Object>> {
    private final String eventCategory;
    private final String eventAction;

    public GpsPermissionEvent(final String eventCategory,
                              final String eventAction) {
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("eventCategory", eventCategory,
                "eventAction", eventAction);
    }

    @Override
    public String getKey() {
        return "gpsPopup";
    }
}
