/*
 * Sets key1 to "geoip" and key2 to the data's single value; key3 stays as StatisticEvent set it.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class ShoutoutOnBoardingClicksEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = "geoip"
        key2 = data.value
    }
}
