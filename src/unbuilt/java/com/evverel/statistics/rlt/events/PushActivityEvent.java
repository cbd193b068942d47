/*
 * Keys a statistic event by values[0], the fixed "geoip" marker, then values[1]; the values array
 * needs two entries.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class PushActivityEvent extends StatisticEvent {
    public PushActivityEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = "geoip";
        key3 = eventData.getValues()[1];
    }
}
