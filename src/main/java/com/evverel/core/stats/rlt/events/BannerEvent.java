/*
 * Statistic event whose keys are values[0], values[1] and the literal "geoip"; the values array
 * needs at least two entries.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class BannerEvent extends StatisticEvent {

    public BannerEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = data.getValues()[1];
        key3 = "geoip";
    }
}
