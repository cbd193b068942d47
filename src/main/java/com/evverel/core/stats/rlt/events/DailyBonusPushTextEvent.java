/*
 * Statistic event that stores the two data values in reverse order, values[1] as key1 and
 * values[0] as key2, plus "geoip".
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class DailyBonusPushTextEvent extends StatisticEvent {

    public DailyBonusPushTextEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[1];
        key2 = data.getValues()[0];
        key3 = "geoip";
    }
}
