/*
 * Sets key1 from the first values entry and key2 to "geoip". After the apply block, it sets key3
 * to the application version.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class OfferCopy(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = values[0]
            key2 = "geoip"
        }
        key3 = statisticEventData.applicationVersion
    }
}
