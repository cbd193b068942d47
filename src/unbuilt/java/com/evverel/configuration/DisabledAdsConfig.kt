/*
 * Holds a disabled-ads rule as a number of days, a modulus and a list of ad type names. It
 * converts the days to milliseconds, matches an AdType by lowercase name and tests a value against
 * the modulus.
 */
package com.evverel.configuration

import java.util.Locale

class DisabledAdsConfig {
    private var days: Double = 0.0
    private var modulus = 0
    private lateinit var adTypes: List<String>

    /**
     * 86400000 ms per day, so 1.5 days gives 129600000.0.
     */
    fun getDaysInMillis(): Double = days * 86400000L

    fun containsAdType(adType: AdType): Boolean = adTypes.contains(adType.name.toLowerCase(Locale.ROOT))

    /**
     * Modulus stays 0 unless assigned, and an Int remainder by zero throws ArithmeticException.
     */
    fun satisfyModulus(value: Int): Boolean = value % modulus == 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisabledAdsConfig) return false

        if (days != other.days) return false
        if (modulus != other.modulus) return false
        if (adTypes != other.adTypes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = days.hashCode()
        result = 31 * result + modulus
        result = 31 * result + adTypes.hashCode()
        return result
    }

    override fun toString(): String {
        return "DisabledAdsConfig(days=$days, modulus=$modulus, adTypes=$adTypes)"
    }


}
