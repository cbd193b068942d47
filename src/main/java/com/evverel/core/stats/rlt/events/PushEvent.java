/*
 * Statistic event keyed by application version, operating system version and "geoip", adding no
 * behaviour of its own.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PushEvent extends StatisticEvent {

    public PushEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getOsVersion();
        key3 = "geoip";
    }


}
