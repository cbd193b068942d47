/*
 * Sets key1 to the event data's single value and key2 to "geoip", and leaves key3 as the base
 * class sets it.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class PushNotificationStatusEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = statisticEventData.value
            key2 = "geoip"
        }
    }
}
