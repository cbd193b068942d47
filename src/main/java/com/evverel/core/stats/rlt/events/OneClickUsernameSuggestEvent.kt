/*
 * Copies values[0] and values[1] into key1 and key2 and puts "geoip" in key3. Values needs two
 * entries.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class OneClickUsernameSuggestEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.apply {
            key1 = values[0]
            key2 = values[1]
            key3 = "geoip"
        }
    }
}
