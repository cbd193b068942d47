/*
 * Keys a statistic event by its single value, then the fixed "geoip" marker, then the application
 * version, in that order.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class CaptchaEvent extends StatisticEvent {

    public CaptchaEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getValue();
        key2 = "geoip";
        key3 = eventData.getApplicationVersion();
    }
}
