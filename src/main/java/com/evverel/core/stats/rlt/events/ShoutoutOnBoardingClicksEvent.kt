/*
 * Puts "geoip" in key1 and the event data's single value in key2 at construction.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class ShoutoutOnBoardingClicksEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = "geoip"
        key2 = data.value
    }
}
