/*
 * Statistic event for a finished composer action: key1 is the first supplied value, so data must
 * carry at least one value, and key2 and key3 are fixed labels.
 */
package com.evverel.statistics.rlt.events;

import com.evverel.core.stats.rlt.StatisticEvent;
import com.evverel.core.stats.rlt.StatisticEventData;

public class ComposerFinishAction extends StatisticEvent {

    public ComposerFinishAction(StatisticEventData data) {
        super(data);
        key1 = data.getValues()[0];
        key2 = "geoip";
        key3 = "android";
    }

}
