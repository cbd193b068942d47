/*
 * Sets only key1, to "geoip". The other keys keep the base class's values.
 */
package com.evverel.core.stats.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class ShoutoutOnBoardingViewEvent(data: StatisticEventData) : StatisticEvent(data) {
    init {
        key1 = "geoip"
    }
}
