/*
 * Statistic event whose first key is the data's value and whose second key is always "geoip".
 */
package com.evverel.statistics.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PollfishEvent extends StatisticEvent {

    public PollfishEvent(StatisticEventData data) {
        super(data);
        key1 = data.getValue();
        key2 = "geoip";
    }
}
