/*
 * API-call error statistic event typed API_CALL_ERRORS, with the application version in key1 and
 * the event value in key2.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;
import com.evverel.statistics.StatisticEventType;

public class ApiCallErrorEvent extends StatisticEvent {

    public ApiCallErrorEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getValue();
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_ERRORS;
    }

    @Override
    public void applyEventError(String error) {
        // Only key3 is set here; the base applyEventError is not invoked, and a null error clears
        // key3.
        mKey3 = error;
    }

    @Override
    public boolean isSuccessful() {
        // Reported as unsuccessful whether or not an error was applied.
        return false;
    }
}
