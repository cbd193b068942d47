/*
 * Sets key2 to "geoip" and key3 to the app version; key1 keeps whatever the StatisticEvent
 * constructor gave it.
 */
package com.evverel.statistics.rlt.events

import com.evverel.statistics.rlt.StatisticEvent
import com.evverel.statistics.rlt.StatisticEventData

class CoinClickEvent(statisticEventData: StatisticEventData) : StatisticEvent(statisticEventData) {

    init {
        key2 = "geoip"
        key3 = statisticEventData.applicationVersion
    }

}
