/*
 * Fills key1 and key2 from values[0] and values[1] and puts "geoip" last, in key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class OneClickUsernameSuggestEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.values[0]
        key2 = data.values[1]
        key3 = "geoip"
    }
}
