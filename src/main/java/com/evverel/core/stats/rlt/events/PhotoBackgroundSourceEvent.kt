/*
 * Sets key1 from the first values entry and key2 to "geoip", and leaves key3 as the base class
 * sets it.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class PhotoBackgroundSourceEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = values[0]
            key2 = "geoip"
        }
    }
}
