/*
 * Statistic event keyed by "geoip" first and values[0] second; key3 is not assigned in the
 * constructor.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class VipProgramEvent extends StatisticEvent {

    public VipProgramEvent(StatisticEventData data) {
        super(data);

        key1 = "geoip";
        key2 = data.getValues()[0];
    }


}
