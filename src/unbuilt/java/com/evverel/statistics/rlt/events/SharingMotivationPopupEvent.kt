/*
 * Puts the app version first, in key1, and the data's single value last, in key3, with "geoip"
 * between them in key2.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class SharingMotivationPopupEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.applicationVersion
        key2 = "geoip"
        key3 = statisticEventData.value
    }
}
