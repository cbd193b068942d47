/*
 * Push statistic event keyed by application version, OS version and the literal "geoip", in that
 * order.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class PushEvent extends StatisticEvent {

    public PushEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getOsVersion();
        mKey3 = "geoip";
    }
}
