/*
 * BI event whose action and emoodjiId values Gson serializes under the keys "action" and
 * "emoodjiId".
 */
package com.evverel.core.stats.events

import com.evverel.core.stats.bi.events.BIEvent
import com.google.gson.annotations.SerializedName

open class PremiumMoodData(activityType: String?,
                      @SerializedName("action") private val action: String,
                      @SerializedName("emoodjiId") private val emoodjiId: String)
    : BIEvent(activityType)
