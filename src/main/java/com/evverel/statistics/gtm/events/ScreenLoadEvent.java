/*
 * Sends a "screen-load" event that puts the same unmapped screen name under both "screen-name" and
 * "activity-name", unlike InteractionEvent, which maps the name first.
 */
package com.evverel.statistics.gtm.events;

import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class ScreenLoadEvent implements GAEvent<Map<String, Object>> {
    private final String screenName;

    public ScreenLoadEvent(final String screenName) {
        this.screenName = screenName;
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("screen-name", screenName, "activity-name", screenName);
    }

    @Override
    public String getKey() {
        return "screen-load";
    }
}
