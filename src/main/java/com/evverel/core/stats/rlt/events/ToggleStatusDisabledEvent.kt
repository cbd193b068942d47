/*
 * Builds a statistic event keyed by the data's single value, followed by the fixed keys "geoip"
 * and "android".
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class ToggleStatusDisabledEvent(statisticEventData: StatisticEventData) :
    StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = "android"
    }
}
