/*
 * Builds a statistic event from the given event data, with the fixed label "geoip" as first key,
 * the data's application version as second key, and no third key.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class ThreadEvent extends StatisticEvent {

    public ThreadEvent(StatisticEventData builder) {
        super(builder);
        key1 = "geoip";
        key2 = builder.getApplicationVersion();
        key3 = null;
    }
}
