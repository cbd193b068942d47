/*
 * Keys a statistic event by the fixed "geoip" marker and values[0]; key3 is not assigned by this
 * constructor.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class VipProgramEvent extends StatisticEvent {

    public VipProgramEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = "geoip";
        key2 = eventData.getValues()[0];
    }
}
