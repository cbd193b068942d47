/*
 * Uses the same layout as ToggleStatusDisabledEvent: the single value, then "geoip", then the
 * constant "android" in key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ToggleStatusEnableEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = "android"
    }
}
