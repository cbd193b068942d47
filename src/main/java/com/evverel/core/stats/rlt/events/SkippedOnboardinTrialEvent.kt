/*
 * Sets key1 to the event data's value, key2 to "geoip", and key3 to the application version. The
 * bare value inside apply resolves on the event data.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class SkippedOnboardinTrialEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        statisticEventData.apply {
            key1 = value
            key2 = "geoip"
            key3 = statisticEventData.applicationVersion
        }
    }
}
