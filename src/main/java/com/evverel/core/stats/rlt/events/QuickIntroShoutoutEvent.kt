/*
 * Sets key1 to the event data's single value, key2 to "geoip", and key3 to the application
 * version.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class QuickIntroShoutoutEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        data.apply {
            key1 = data.value
            key2 = "geoip"
            key3 = data.applicationVersion
        }
    }
}
