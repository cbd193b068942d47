/*
 * Statistic event keyed by values[0] and "geoip", explicitly clearing key3 to null after the base
 * constructor runs.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class PremiumMoodVideoStatus extends StatisticEvent {

    public PremiumMoodVideoStatus(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = "geoip";
        key3 = null;
    }
}
