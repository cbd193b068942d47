/*
 * Maps a statistic event's data onto three keys: its value, the fixed tag "geoip", and the
 * application version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class HBFetchBidsStatusEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
