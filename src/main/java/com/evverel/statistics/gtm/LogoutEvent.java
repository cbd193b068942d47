/*
 * Logout event keyed "logout" whose payload sets the data layer's "user-id" to an empty string.
 */
package com.evverel.statistics.gtm;

import com.evverel.statistics.gtm.events.GtmEvent;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class LogoutEvent extends GtmEvent {
    public LogoutEvent() {
        super("logout");
    }

    @Override
    public Map<String, Object> getValue() {
        return DataLayer.mapOf("user-id", "");
    }
}
