/*
 * Fills the keys exactly as ShareAnswerEvent does: the single value, then "geoip", then the fixed
 * string "android".
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ShareExistingAnswerEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = "android"
    }
}
