/*
 * Sets key1 to the event data's single value, key2 to "geoip", and key3 to the fixed platform
 * string "android".
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class ShareAnswerEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = statisticEventData.value
            key2 = "geoip"
            key3 = "android"
        }
    }
}
