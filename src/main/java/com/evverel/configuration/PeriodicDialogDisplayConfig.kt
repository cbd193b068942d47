/*
 * Holds a repeating dialog's schedule, read from JSON in minutes and seconds and given out in
 * milliseconds; for example, 5 minutes becomes 300000 and 3 seconds becomes 3000.
 */
package com.evverel.configuration

import com.google.gson.annotations.SerializedName

class PeriodicDialogDisplayConfig {
    @SerializedName("repeat_in_minutes")
    private var repeatInMinutes = 0

    @SerializedName("show_delay_sec")
    private var showDelaySec = 0

    @SerializedName("enabled")
    var isEnabled = false
        private set

    val repeatDisplayPeriodMillis: Long
        get() = repeatInMinutes * 60 * 1000L

    val displayDelayMillis: Long
        get() = showDelaySec * 1000L

    override fun toString(): String {
        return "repeat_in_minutes: $repeatInMinutes, show_delay_sec: $showDelaySec, enabled: $isEnabled"
    }
}
