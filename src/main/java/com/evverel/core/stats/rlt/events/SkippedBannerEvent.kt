/*
 * Sets key1 to the single value, key2 to "geoip", and key3 to the application version. Inside
 * apply, the bare value resolves on the event data.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class SkippedBannerEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = value
            key2 = "geoip"
            key3 = statisticEventData.applicationVersion
        }
    }
}
