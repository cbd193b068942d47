/*
 * Keys a statistic event by values[0] followed by the fixed "geoip" marker; key3 is not assigned
 * by this constructor.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class MrecAnswerEvent extends StatisticEvent {
    public MrecAnswerEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = "geoip";
    }
}
