/*
 * Tag-manager event for the add-school prompt with a fixed key. Its value is a data-layer map of
 * the three strings given to the constructor, built anew on each getValue call.
 */
package com.evverel.statistics.gtm.events;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class SchoolsPromptEvent implements GAEvent<Map<String, Object>> {

    private final String eventCategory;
    private final String eventAction;
    private final String eventLabel;

    public SchoolsPromptEvent(String eventCategory, String eventAction, String eventLabel) {
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
    }

    @Override
    public String getKey() {
        return "add_school_prompt";
    }

    @Override
    public Map<String, Object> getValue() {
        // A null label, as sent for a prompt show, goes into the map unchanged.
        return DataLayer.mapOf("eventCategory", eventCategory,
                "eventAction", eventAction,
                "eventLabel", eventLabel);
    }
}
