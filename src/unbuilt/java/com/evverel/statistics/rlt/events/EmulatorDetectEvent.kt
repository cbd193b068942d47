/*
 * Puts values[0] in key1 and "geoip" in key2, and leaves key3 as StatisticEvent set it.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class EmulatorDetectEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.values[0]
        key2 = "geoip"
    }
}
