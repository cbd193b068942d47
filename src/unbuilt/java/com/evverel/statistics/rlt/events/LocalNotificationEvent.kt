/*
 * Builds the keys from values[0], the literal "geoip" and the app version, in that slot order.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class LocalNotificationEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = data.values[0]
        key2 = "geoip"
        key3 = data.applicationVersion
    }
}
