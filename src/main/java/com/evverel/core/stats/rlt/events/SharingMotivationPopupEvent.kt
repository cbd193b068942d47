/*
 * Sets key1 to the application version, key2 to "geoip", and key3 to the event data's single
 * value, so the version comes first and the value last.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class SharingMotivationPopupEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = statisticEventData.applicationVersion
            key2 = "geoip"
            key3 = statisticEventData.value
        }
    }
}
