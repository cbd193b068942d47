/*
 * Sets key1 to the event data's single value and key2 to "geoip" at construction.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class QuestionsImageAttachedEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = data.value
        key2 = "geoip"
    }
}
