/*
 * Keys a statistic event by values[0] and the fixed "geoip" marker; key3 is not assigned by this
 * constructor.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class EarnCoins extends StatisticEvent {

    public EarnCoins(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValues()[0];
        key2 = "geoip";
    }
}
