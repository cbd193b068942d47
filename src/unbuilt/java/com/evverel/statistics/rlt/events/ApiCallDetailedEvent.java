/*
 * Builds a statistic event whose three keys are the application version with a fixed suffix, the
 * event value and the OS version, and reports the API_CALL_DETAILS type.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;
import com.evverel.statistics.rlt.StatisticEventType;

public class ApiCallDetailedEvent extends StatisticEvent {

    public ApiCallDetailedEvent(StatisticEventData eventData) {
        super(eventData);

        this.key1 = eventData.getApplicationVersion() + "-2771";
        this.key2 = eventData.getValue();
        this.key3 = eventData.getOsVersion();
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_DETAILS;
    }
}
