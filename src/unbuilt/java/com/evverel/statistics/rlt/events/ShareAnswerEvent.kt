/*
 * Keys the event by the data's single value and "geoip", and fixes key3 to the literal "android"
 * instead of the app version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ShareAnswerEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = "android"
    }
}
