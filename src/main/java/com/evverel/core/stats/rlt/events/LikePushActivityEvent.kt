/*
 * Takes key1 and key3 from the first two values entries, with "geoip" between them in key2. Values
 * needs two entries.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class LikePushActivityEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.apply {
            key1 = values[0]
            key2 = "geoip"
            key3 = values[1]
        }
    }
}
