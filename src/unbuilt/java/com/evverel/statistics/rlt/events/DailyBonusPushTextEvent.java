/*
 * Keys a statistic event by the values array in swapped order, values[1] then values[0], followed
 * by the fixed "geoip" marker.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class DailyBonusPushTextEvent extends StatisticEvent {
    public DailyBonusPushTextEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[1];
        key2 = eventData.getValues()[0];
        key3 = "geoip";
    }
}
