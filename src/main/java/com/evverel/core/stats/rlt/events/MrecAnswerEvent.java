/*
 * Statistic event keyed by the first data value and "geoip", with no third key set in the
 * constructor.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class MrecAnswerEvent extends StatisticEvent {

    public MrecAnswerEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = "geoip";
    }
}
