/*
 * Fills key1 and key3 from values[0] and values[1] in two run blocks, with "geoip" set in key2
 * between them.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class MAUPushActivityEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.run { key1 = values[0] }
        key2 = "geoip"
        data.run { key3 = values[1] }
    }
}
