/*
 * Keys the event by the data's single value, the literal "geoip" and the application version, in
 * key1 through key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class SkippedBannerEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
