/*
 * Assigns only key1, the literal "geoip"; key2 and key3 keep the values StatisticEvent gave them.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ShoutoutOnBoardingViewEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = "geoip"
    }
}
