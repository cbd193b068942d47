/*
 * Sets key1 from the first values entry and key2 to "geoip", and explicitly clears key3 to null.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class LocalNotificationSkippedEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.values[0]
        key2 = "geoip"
        key3 = null
    }
}
