/*
 * Places "geoip" in key1 and the data's single value in key2; key3 stays as the StatisticEvent
 * constructor assigned it.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class FeedAdFallbackViewShownEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = "geoip"
        key2 = statisticEventData.value
    }

}
