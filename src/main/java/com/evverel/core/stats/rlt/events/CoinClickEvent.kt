/*
 * Sets key2 to "geoip" and key3 to the application version at construction, and leaves key1 as the
 * base class sets it.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class CoinClickEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
