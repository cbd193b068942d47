/*
 * Keys the event by the data's single value, then "geoip", then the fixed string "android", and
 * does not use the app version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ToggleStatusDisabledEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = "android"
    }
}
