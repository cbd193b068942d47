/*
 * Maps values[0] and values[1] to key1 and key3, with "geoip" in key2. Values needs two entries.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class ShoutoutAnswerPushActivityEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.apply {
            key1 = values[0]
            key2 = "geoip"
            key3 = values[1]
        }
    }
}
