/*
 * Statistic event keyed by application version, operating system version and the literal "geoip",
 * with no other overrides.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class AppCrashEvent extends StatisticEvent {

    public AppCrashEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getOsVersion();
        key3 = "geoip";
    }


}
