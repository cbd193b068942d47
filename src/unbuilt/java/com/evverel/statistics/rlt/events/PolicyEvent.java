/*
 * Keys a statistic event by application version, the event's single value and the fixed "geoip"
 * marker, in that order.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class PolicyEvent extends StatisticEvent {

    public PolicyEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getApplicationVersion();
        key2 = eventData.getValue();
        key3 = "geoip";
    }
}
