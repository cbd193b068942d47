/*
 * Builds a statistic keyed by the event value, the fixed string "geoip" and the application
 * version, leaving its event type to StatisticEvent.
 */
package com.evverel.core.stats.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class ThreadQuestionComposerTypeEvent extends StatisticEvent {

    public ThreadQuestionComposerTypeEvent(final StatisticEventData event) {
        super(event);
        this.key1 = event.getValue();
        this.key2 = "geoip";
        this.key3 = event.getApplicationVersion();
    }
}
