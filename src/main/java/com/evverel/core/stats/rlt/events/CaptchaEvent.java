/*
 * Statistic event keyed, in this order, by the data's value, the literal "geoip" and the
 * application version.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class CaptchaEvent extends StatisticEvent {

    public CaptchaEvent(StatisticEventData data) {
        super(data);

        key1 = data.getValue();
        key2 = "geoip";
        key3 = data.getApplicationVersion();
    }
}
