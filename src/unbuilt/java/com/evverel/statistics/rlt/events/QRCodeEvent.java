/*
 * Keys a statistic event by the fixed "geoip" marker, then values[0] and values[1], so the array
 * needs two entries.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class QRCodeEvent extends StatisticEvent {

    public QRCodeEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = "geoip";
        key2 = eventData.getValues()[0];
        key3 = eventData.getValues()[1];
    }
}
