/*
 * Puts "geoip" in key1 and the application version in key2, and leaves key3 as the base class sets
 * it.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class GracePeriodUpdateEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = "geoip"
        key2 = statisticEventData.applicationVersion
    }
}
