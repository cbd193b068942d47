/*
 * Sets key1 and key3 from the first two entries of values, which must hold at least two, and key2
 * to "geoip".
 */
package com.evverel.statistics.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class HBPrebidBannerLoadStatusEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.values[0]
        key2 = "geoip"
        key3 = statisticEventData.values[1]
    }
}
