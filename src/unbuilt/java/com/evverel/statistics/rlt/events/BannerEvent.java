/*
 * Keys a statistic event by values[0] and values[1], then the fixed "geoip" marker; the values
 * array needs two entries.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class BannerEvent extends StatisticEvent {

    public BannerEvent(StatisticEventData eventData) {
        super(eventData);
        key1 = eventData.getValues()[0];
        key2 = eventData.getValues()[1];
        key3 = "geoip";
    }
}
