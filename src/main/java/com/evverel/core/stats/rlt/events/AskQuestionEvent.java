/*
 * Statistic event keyed by the first two entries of the data's values array and "geoip"; fewer
 * than two entries would throw.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class AskQuestionEvent extends StatisticEvent {

    public AskQuestionEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = data.getValues()[1];
        key3 = "geoip";
    }


}
