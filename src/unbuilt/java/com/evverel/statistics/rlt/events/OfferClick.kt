/*
 * Maps values[0] to key1 and values[1] to key3, and puts "geoip" in key2; no app version is
 * recorded.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class OfferClick(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.values[0]
        key2 = "geoip"
        key3 = statisticEventData.values[1]
    }
}
