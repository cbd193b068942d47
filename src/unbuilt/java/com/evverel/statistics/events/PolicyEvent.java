/*
 * Policy statistic event keyed by application version, event value and the literal "geoip", in
 * that order.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class PolicyEvent extends StatisticEvent {

    public PolicyEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getValue();
        mKey3 = "geoip";
    }
}
