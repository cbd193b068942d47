/*
 * Statistic event keyed only by values[0] and "geoip"; the constructor does not assign key3.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class EarnCoins extends StatisticEvent {

    public EarnCoins(StatisticEventData data) {
        super(data);

        key1 = data.getValues()[0];
        key2 = "geoip";
    }
}
