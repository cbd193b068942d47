/*
 * Sets key1 from the first values entry and key2 to "geoip". An empty values makes construction
 * throw.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class EmulatorDetectEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.apply {
            key1 = values[0]
            key2 = "geoip"
        }
    }
}
