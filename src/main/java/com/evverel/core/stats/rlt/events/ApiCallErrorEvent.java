/*
 * Statistic event of type API_CALL_ERRORS, keyed by application version and the data's value, that
 * always reports failure.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;
import com.evverel.core.stats.rlt.StatisticEventType;

public class ApiCallErrorEvent extends StatisticEvent {

    public ApiCallErrorEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getValue();
    }

    @Override
    public StatisticEventType getEventType() {
        return StatisticEventType.API_CALL_ERRORS;
    }

    @Override
    public void applyEventError(String error) {
        // Overrides the inherited error handling without calling it, so the error text becomes the
        // third key.
        key3 = error;
    }

    @Override
    public boolean isSuccessful() {
        return false;
    }
}
