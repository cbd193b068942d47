/*
 * Keys a statistic event by the first two entries of the values array, then the fixed "geoip"
 * marker as key3.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class OEMActivationEvent extends StatisticEvent {

    public OEMActivationEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = eventData.getValues()[1];
        key3 = "geoip";
    }
}
