/*
 * Copies values[0] and values[1] into key1 and key2, then sets key3 to "geoip".
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class SocialAbsentFieldsEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = data.values[0]
        key2 = data.values[1]
        key3 = "geoip"
    }
}
