/*
 * Statistic event keyed by application version, the data's value and operating system version,
 * with no "geoip" key.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PageRenderEvent extends StatisticEvent {

    public PageRenderEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getValue();
        key3 = data.getOsVersion();
    }
}
