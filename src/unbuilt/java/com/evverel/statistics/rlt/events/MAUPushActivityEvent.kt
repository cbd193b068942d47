/*
 * Takes key1 from values[0] and key3 from values[1], with the literal "geoip" placed between them
 * in key2.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class MAUPushActivityEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.values[0]
        key2 = "geoip"
        key3 = data.values[1]
    }
}
