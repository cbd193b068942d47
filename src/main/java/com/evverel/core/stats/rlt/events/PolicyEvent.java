/*
 * Statistic event keyed by application version, the data's single value and the literal "geoip",
 * with nothing else overridden.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PolicyEvent extends StatisticEvent {

    public PolicyEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getValue();
        key3 = "geoip";
    }

}
