/*
 * Builds a statistic event whose three keys are the first three entries of values, so values needs
 * at least three items.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class SocialPostingEvent(statisticEventData: StatisticEventData) :
    StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.values[0]
        key2 = statisticEventData.values[1]
        key3 = statisticEventData.values[2]
    }

}
