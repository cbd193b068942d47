/*
 * Keys a statistic event by values[0] and values[1], then "geoip"; fewer than two values throws
 * ArrayIndexOutOfBoundsException.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class AskQuestionEvent extends StatisticEvent {

    public AskQuestionEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = eventData.getValues()[1];
        key3 = "geoip";
    }
}
