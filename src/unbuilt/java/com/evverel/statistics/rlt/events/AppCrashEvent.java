/*
 * Builds a statistic event keyed by application version, OS version and the fixed "geoip" marker,
 * in that order.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class AppCrashEvent extends StatisticEvent {

    public AppCrashEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getApplicationVersion();
        key2 = eventData.getOsVersion();
        key3 = "geoip";
    }
}
