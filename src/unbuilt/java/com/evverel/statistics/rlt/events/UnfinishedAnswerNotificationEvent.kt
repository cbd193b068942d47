/*
 * Puts "geoip" in key1 and moves values[0] and values[1] into key2 and key3 respectively.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class UnfinishedAnswerNotificationEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = "geoip"
        key2 =  data.values[0]
        key3 = data.values[1]
    }
}
