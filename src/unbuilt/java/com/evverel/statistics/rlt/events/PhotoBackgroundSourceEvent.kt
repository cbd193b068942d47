/*
 * Sets only key1 (values[0]) and key2 ("geoip"); because the superclass constructor runs before
 * this init block, key3 keeps whatever StatisticEvent assigned.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class PhotoBackgroundSourceEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.values[0]
        key2 = "geoip"
    }
}
