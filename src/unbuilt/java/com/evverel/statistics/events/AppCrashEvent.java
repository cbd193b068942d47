/*
 * App-crash statistic event carrying the application version, the OS version and the literal
 * "geoip" as its three keys.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class AppCrashEvent extends StatisticEvent {

    public AppCrashEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getOsVersion();
        mKey3 = "geoip";
    }
}
