/*
 * Statistic event with values[0] as the first key and "geoip" as the second; the constructor
 * leaves key3 unassigned.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class EarnCoinsVideoStatus extends StatisticEvent {

    public EarnCoinsVideoStatus(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = "geoip";
    }
}
