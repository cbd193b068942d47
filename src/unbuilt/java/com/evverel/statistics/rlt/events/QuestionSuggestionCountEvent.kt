/*
 * Places "geoip" in key1 and shifts values[0] and values[1] into key2 and key3, leaving no slot
 * for the app version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class QuestionSuggestionCountEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = "geoip"
        key2 = statisticEventData.values[0]
        key3 = statisticEventData.values[1]
    }
}
