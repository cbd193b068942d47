/*
 * Keys a statistic event by values[0] and the fixed "geoip" marker, and explicitly sets key3 to
 * null.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class PremiumMoodVideoStatus extends StatisticEvent {
    public PremiumMoodVideoStatus(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = "geoip";
        key3 = null;
    }
}
