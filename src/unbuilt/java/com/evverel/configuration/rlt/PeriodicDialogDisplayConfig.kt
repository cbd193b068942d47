/*
 * Holds Gson-mapped dialog timing settings and converts them to millis; for example, 30 minutes
 * gives 1,800,000 and 5 seconds gives 5,000.
 */
package com.evverel.configuration.rlt

import com.google.gson.annotations.SerializedName

class PeriodicDialogDisplayConfig(
        @SerializedName("repeat_in_minutes") val repeatInMinutes: Int,
        @SerializedName("show_delay_sec") val showDelaySec: Int,
        @SerializedName("enabled") val isEnabled: Boolean) {

    val repeatDisplayPeriodMillis: Long
        get() = repeatInMinutes * 60 * 1000L

    val displayDelayMillis: Long
        get() = showDelaySec.toLong() * 1000

    override fun toString(): String {
        return "repeat_in_minutes: $repeatInMinutes, show_delay_sec: $showDelaySec, enabled: $isEnabled";
    }
}
