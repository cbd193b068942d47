/*
 * Matches ad types by lowercase enum name, selects users by id modulus, and converts days to
 * millis.
 */
package com.evverel.configuration.rlt

import android.text.format.DateUtils
import java.util.Locale

data class DisabledAdsConfig(val days: Double, val modulus: Int, val adTypes: List<String>) {

    val daysInMillis get() = (days * DateUtils.DAY_IN_MILLIS).toDouble()

    fun containsAdType(adType: AdType): Boolean {
        return adTypes.contains(adType.name.lowercase(Locale.ROOT))
    }

    fun satisfyModulus(userId: Int): Boolean {
        // For example, modulus 3 selects ids 0, 3 and 6; a modulus of 0 throws
        // ArithmeticException.
        return userId % modulus == 0
    }

}
