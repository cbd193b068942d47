/*
 * Sets key1 from the first entry of the values array and key2 to "geoip"; key3 is not assigned
 * here.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class EarnCoinsVideoStatus extends StatisticEvent {
    public EarnCoinsVideoStatus(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = "geoip";
    }
}
