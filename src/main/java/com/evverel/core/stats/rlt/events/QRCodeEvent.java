/*
 * Builds a statistic event with first key "geoip" and second and third keys taken from the first
 * two event data values; fewer than two values throws ArrayIndexOutOfBoundsException in the
 * constructor.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class QRCodeEvent extends StatisticEvent {
    public QRCodeEvent(StatisticEventData eventData) {
        super(eventData);
        this.key1 = "geoip";
        this.key2 = eventData.getValues()[0];
        this.key3 = eventData.getValues()[1];
    }
}
