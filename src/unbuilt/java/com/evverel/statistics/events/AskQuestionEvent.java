/*
 * Ask-question statistic event: the first two event values fill key1 and key2, and key3 is
 * "geoip".
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class AskQuestionEvent extends StatisticEvent{

    public AskQuestionEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        // The values array needs at least two entries; a shorter array throws
        // ArrayIndexOutOfBoundsException here or below.
        mKey1 = statisticEventData.getValues()[0];
        mKey2 = statisticEventData.getValues()[1];
        mKey3 = "geoip";
    }
}
