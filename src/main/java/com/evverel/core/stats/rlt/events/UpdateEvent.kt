/*
 * Builds a statistic event keyed by the application version, then the first entry of values, then
 * the fixed "geoip".
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class UpdateEvent(statisticEventData: StatisticEventData) :
    StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.applicationVersion
        key2 = statisticEventData.values[0]
        key3 = "geoip"
    }
}
