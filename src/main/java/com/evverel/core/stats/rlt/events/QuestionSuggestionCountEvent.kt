/*
 * Puts "geoip" in key1, then copies values[0] and values[1] into key2 and key3. Fewer than two
 * values entries makes construction throw.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class QuestionSuggestionCountEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = "geoip"
        statisticEventData.apply {
            key2 = values[0]
            key3 = values[1]
        }
    }
}
