/*
 * Statistic event with values[0] first, "geoip" second and values[1] third, so it needs two data
 * values.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PushActivityEvent extends StatisticEvent {

    public PushActivityEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = "geoip";
        key3 = data.getValues()[1];
    }
}
