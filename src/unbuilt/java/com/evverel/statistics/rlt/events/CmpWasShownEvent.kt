/*
 * Fills all three keys at construction: a fixed placeholder in key1, the literal "geoip" in key2,
 * and the app version from the data in key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class CmpWasShownEvent(
    statisticEventData: StatisticEventData
) : StatisticEvent(statisticEventData) {

    init {
        key1 = "not_available"
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }

}
