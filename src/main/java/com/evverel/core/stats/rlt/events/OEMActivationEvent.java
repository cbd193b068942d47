/*
 * Statistic event keyed by values[0], values[1] and "geoip"; an array with fewer than two entries
 * throws on construction.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class OEMActivationEvent extends StatisticEvent {

    public OEMActivationEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = data.getValues()[1];
        key3 = "geoip";
    }


}
