/*
 * Records the app version in key1 and values[0] in key2, and places "geoip" in the last slot,
 * key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class UpdateEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.applicationVersion
        key2 = statisticEventData.values[0]
        key3 = "geoip"
    }
}
