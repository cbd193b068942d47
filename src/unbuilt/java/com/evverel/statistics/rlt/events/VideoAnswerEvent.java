/*
 * Keys a statistic event by application version and OS version, with the event's single value
 * placed in key3 rather than key2.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.statistics.rlt.StatisticEvent;
import com.evverel.statistics.rlt.StatisticEventData;

public class VideoAnswerEvent extends StatisticEvent {

    public VideoAnswerEvent(StatisticEventData eventData) {
        super(eventData);

        key1 = eventData.getApplicationVersion();
        key2 = eventData.getOsVersion();
        key3 = eventData.getValue();
    }
}
