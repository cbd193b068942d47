/*
 * Detailed API-call statistic event typed API_CALL_DETAILS. Key1 is the application version with
 * "-246" appended, so version "3.1" gives "3.1-246". Key2 is the event value and key3 the OS
 * version.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;
import com.evverel.statistics.StatisticEventType;

public class ApiCallDetailedEvent extends StatisticEvent {

    public ApiCallDetailedEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion() + "-246";
        mKey2 = statisticEventData.getValue();
        mKey3 = statisticEventData.getOsVersion();
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_DETAILS;
    }
}
