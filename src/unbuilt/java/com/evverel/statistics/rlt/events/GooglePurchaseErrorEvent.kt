/*
 * Copies values[0] and values[1] into key1 and key2 and the app version into key3, with no "geoip"
 * slot at all.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class GooglePurchaseErrorEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.values[0]
        key2 = statisticEventData.values[1]
        key3 = statisticEventData.applicationVersion
    }
}
