/*
 * Puts "geoip" in key1 and the event data's single value in key2 when the event is built.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class FeedAdFallbackViewShownEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = "geoip"
        key2 = statisticEventData.value
    }
}
