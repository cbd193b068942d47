/*
 * Sets key1 from values[0] and key2 to "geoip", then explicitly nulls key3, which means key3's
 * type must be nullable.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class LocalNotificationSkippedEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = data.values[0]
        key2 = "geoip"
        key3 = null
    }
}
