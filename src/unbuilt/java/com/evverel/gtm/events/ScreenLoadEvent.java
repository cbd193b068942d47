/*
 * Screen view event keyed "screen-load"; both constructors resolve the name through
 * GtmScreenMapping, from a title or from an activity, when the event is created.
 */
package com.evverel.gtm.events;

import android.app.Activity;

import com.evverel.gtm.mapping.GtmScreenMapping;
import com.google.android.gms.tagmanager.DataLayer;

import java.util.Map;

public class ScreenLoadEvent implements GAEvent<Map<String, Object>> {
    private final String mScreenName;

    public ScreenLoadEvent(String screenName) {
        mScreenName = GtmScreenMapping.INSTANCE.get(screenName);
    }

    public ScreenLoadEvent(Activity activity) {
        mScreenName = GtmScreenMapping.INSTANCE.get(activity);
    }

    @Override
    public String getKey() {
        return "screen-load";
    }

    @Override
    public Map<String, Object> getValue() {
        // The same mapped name is sent under both screen-name and activity-name.
        return DataLayer.mapOf("screen-name", mScreenName, "activity-name", mScreenName);
    }
}
