/*
 * Page-render statistic event keyed by application version, event value and OS version, in that
 * order.
 */
package com.evverel.statistics.events;

import com.evverel.statistics.StatisticEvent;
import com.evverel.statistics.StatisticEventData;

public class PageRenderEvent extends StatisticEvent {

    public PageRenderEvent(StatisticEventData statisticEventData) {
        super(statisticEventData);

        mKey1 = statisticEventData.getApplicationVersion();
        mKey2 = statisticEventData.getValue();
        mKey3 = statisticEventData.getOsVersion();
    }
}
