/*
 * Builds an ad statistic keyed by the event's value and the literal "geoip", with null third key;
 * duration is finish minus start timestamp.
 */
package com.evverel.statistics.rlt.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class AdEvent extends StatisticEvent {

    public AdEvent(@NonNull StatisticEventData eventData) {
        super(eventData);
        this.key1 = eventData.getValue();
        this.key2 = "geoip";
        this.key3 = null;
    }

    @Override
    public long getDuration() {
        return finishTimestamp - startTimestamp;
    }

    @Override
    public void applyEventError(@Nullable String error) {
        super.applyEventError(error);
        // A null error keeps key2 as "geoip"; any non-null error replaces it, so the error text
        // becomes the second key.
        if (error != null) {
            this.key2 = error;
        }
    }
}
