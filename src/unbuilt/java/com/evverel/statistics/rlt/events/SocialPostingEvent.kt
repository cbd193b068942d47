/*
 * Copies values[0], values[1] and values[2] straight into key1, key2 and key3; it adds neither
 * "geoip" nor the app version.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class SocialPostingEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key1 = statisticEventData.values[0]
        key2  = statisticEventData.values[1]
        key3 = statisticEventData.values[2]
    }
}
