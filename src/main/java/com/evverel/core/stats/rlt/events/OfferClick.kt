/*
 * Maps values[0] to key1 and values[1] to key3, with "geoip" in key2. Values needs at least two
 * entries.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class OfferClick(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = values[0]
            key2 = "geoip"
            key3 = values[1]
        }
    }
}
