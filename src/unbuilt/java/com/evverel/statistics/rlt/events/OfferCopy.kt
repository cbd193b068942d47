/*
 * Records values[0] in key1, "geoip" in key2 and the app version in key3, so this event reads only
 * the first entry of values.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class OfferCopy(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.values[0]
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
