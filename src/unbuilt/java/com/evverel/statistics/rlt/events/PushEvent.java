/*
 * Keys a statistic event by application version, OS version and the fixed "geoip" marker, the same
 * layout as the crash event.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class PushEvent extends StatisticEvent {

    public PushEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getApplicationVersion();
        key2 = eventData.getOsVersion();
        key3 = "geoip";
    }
}
