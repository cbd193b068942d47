/*
 * Keys a statistic event by application version, event value and OS version, the detailed API call
 * layout but without its suffix.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class PageRenderEvent extends StatisticEvent {

    public PageRenderEvent(StatisticEventData eventData) {
        super(eventData);

        this.key1 = eventData.getApplicationVersion();
        this.key2 = eventData.getValue();
        this.key3 = eventData.getOsVersion();
    }
}
