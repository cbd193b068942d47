/*
 * Copies the first two values entries into key1 and key2, then sets key3 to "geoip". Values needs
 * at least two entries, or construction throws.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class DeepLinkParseErrorEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = values[0]
            key2 = values[1]
        }
        key3 = "geoip"
    }
}
