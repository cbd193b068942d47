/*
 * Builds a statistic event of type API_CALL_ERRORS that always reports itself unsuccessful, keyed
 * by application version and event value, with key3 left for the error text.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;
import com.evverel.statistics.rlt.StatisticEventType;

public class ApiCallErrorEvent extends StatisticEvent {

    public ApiCallErrorEvent(StatisticEventData eventData) {
        super(eventData);

        this.key1 = eventData.getApplicationVersion();
        this.key2 = eventData.getValue();
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_ERRORS;
    }

    @Override
    public void applyEventError(String error) {
        this.key3 = error;
    }

    @Override
    public boolean isSuccessful() {
        return false;
    }
}
