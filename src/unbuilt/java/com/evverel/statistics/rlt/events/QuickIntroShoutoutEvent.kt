/*
 * Stores the data's single value, "geoip" and the app version in key1, key2 and key3 respectively.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class QuickIntroShoutoutEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.value
        key2 = "geoip"
        key3 = data.applicationVersion
    }
}
