/*
 * Statistic event keyed by application version, the data's value and the literal "geoip", with no
 * other overrides.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class UnderageEvent extends StatisticEvent {

    public UnderageEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getValue();
        key3 = "geoip";
    }
}
