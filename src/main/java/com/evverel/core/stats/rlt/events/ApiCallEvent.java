/*
 * Statistic event keyed by application version, the data's value and the literal "geoip", whose
 * duration is the span from start to finish timestamp.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class ApiCallEvent extends StatisticEvent {

    public ApiCallEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getValue();
        key3 = "geoip";
    }

    @Override
    public long getDuration() {
        return finishTimestamp - startTimestamp;
    }

    @Override
    public void applyEventError(String error) {
        super.applyEventError(error);
        if (error != null) {
            // Zeroing both timestamps after an error makes getDuration return 0.
            startTimestamp = finishTimestamp = 0L;
        }
    }
}
