/*
 * Base for events whose key is a name fixed at construction: subclasses supply only getValue, and
 * getKey returns the stored name.
 */
package com.evverel.statistics.gtm.events;

import java.util.Map;

public abstract class GtmEvent implements GAEvent<Map<String, Object>> {

    private final String eventName;

    public GtmEvent(final String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getKey() {
        return eventName;
    }
}
