/*
 * Reads the data's single value field rather than values[...] for key1, then sets "geoip" and the
 * app version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class OtherAnswerAvailableEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.value
        key2 = "geoip"
        key3 = data.applicationVersion
    }
}
