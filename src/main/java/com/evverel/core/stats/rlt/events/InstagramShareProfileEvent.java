/*
 * Statistic event that puts "geoip" first and the first two data values as the second and third
 * keys.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class InstagramShareProfileEvent extends StatisticEvent {

    public InstagramShareProfileEvent(StatisticEventData data) {
        super(data);

        key1 = "geoip";
        key2 = data.getValues()[0];
        key3 = data.getValues()[1];
    }


}
