/*
 * Builds a statistic event with the fixed key "geoip" first, then the first two entries of values.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class UnfinishedAnswerNotificationEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = "geoip"
        key2 = data.values[0]
        key3 = data.values[1]
    }
}
