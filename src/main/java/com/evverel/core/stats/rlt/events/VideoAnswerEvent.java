/*
 * Statistic event keyed by application version, operating system version and the data's single
 * value, with no "geoip" key.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class VideoAnswerEvent extends StatisticEvent {

    public VideoAnswerEvent(StatisticEventData data) {
        super(data);

        key1 = data.getApplicationVersion();
        key2 = data.getOsVersion();
        key3 = data.getValue();
    }
}
