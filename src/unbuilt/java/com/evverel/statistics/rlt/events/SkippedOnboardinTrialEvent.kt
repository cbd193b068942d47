/*
 * Uses the same slot layout as SkippedBannerEvent: the single value in key1, "geoip" in key2 and
 * the app version in key3.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class SkippedOnboardinTrialEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {
    init {
        key1 = statisticEventData.value
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }
}
