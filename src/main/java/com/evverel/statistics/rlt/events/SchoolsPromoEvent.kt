/*
 * Builds a statistics event whose three keys are the fixed label "geoip", the app version and the
 * event's value.
 */
package com.evverel.statistics.rlt.events

import com.evverel.core.stats.rlt.StatisticEvent
import com.evverel.core.stats.rlt.StatisticEventData

class SchoolsPromoEvent(data: StatisticEventData) : StatisticEvent(data) {

    init {
        key1 = "geoip"
        key2 = data.applicationVersion
        key3 = data.value
    }
}
