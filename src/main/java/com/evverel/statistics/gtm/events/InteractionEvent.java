/*
 * Interaction events carry the screen where they happened. The constructor translates the raw
 * screen name once through the shared PageViewScreenMapping, and getValue returns a map that holds
 * only that translated "screen-name".
 */
package com.evverel.statistics.gtm.events;

import com.evverel.core.stats.page.PageViewScreenMapping;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class InteractionEvent extends GtmEvent {
    private final String screenTitle;

    public InteractionEvent(final String eventName, final String screenName) {
        super(eventName);
        PageViewScreenMapping mapping = PageViewScreenMapping.getInstance();
        screenTitle = mapping.getForGA(screenName);
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("screen-name", screenTitle);
    }
}
