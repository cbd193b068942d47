/*
 * Builds a statistic event keyed by application version, event value and the fixed "geoip" marker,
 * whose duration is finish minus start.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class ApiCallEvent extends StatisticEvent {

    public ApiCallEvent(StatisticEventData eventData) {
        super(eventData);

        this.key1 = eventData.getApplicationVersion();
        this.key2 = eventData.getValue();
        this.key3 = "geoip";
    }

    @Override
    public long getDuration() {
        return finishTimestamp - startTimestamp;
    }

    /**
     * After the base handling, a non-null error zeroes both timestamps, so getDuration then
     * returns 0 instead of the elapsed time.
     */
    @Override
    public void applyEventError(String error) {
        super.applyEventError(error);

        if (error != null) {
            startTimestamp = finishTimestamp = 0;
        }
    }
}
