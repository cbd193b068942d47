/*
 * Sets key1 to the event data's single value and key2 to "geoip". Key3 keeps whatever the base
 * class assigns.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class PushesOptInPromptEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = statisticEventData.value
            key2 = "geoip"
        }
    }
}
