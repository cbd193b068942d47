/*
 * Event tagged with the activity type CORS that carries a line item and an origin, both given to
 * the constructor.
 */
package com.evverel.core.stats;

import com.evverel.core.stats.bi.events.BIEvent;

public class BIEventCORS extends BIEvent {
    private static final String ACTIVITY_TYPE = "CORS";

    public BIEventCORS(String loingItem, String corsOrigin) {
        super(ACTIVITY_TYPE);
        this.lineItem = loingItem;
        this.corsOrigin = corsOrigin;
    }

    private String lineItem;
    private String corsOrigin;
}
