/*
 * Copies values[0] and values[1] into key1 and key2, and the application version into key3. Fewer
 * than two values entries makes construction throw.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class GooglePurchaseErrorEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = values[0]
            key2 = values[1]
        }
        key3 = statisticEventData.applicationVersion
    }
}
