/*
 * Fills the inherited key slots when the event is built: key1 "not_available", key2 "geoip", key3
 * the application version.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class CmpWasShownEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = "not_available"
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
