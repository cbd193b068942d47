/*
 * Decides whether the stored user creation time falls on or before, or on or after, a start
 * timestamp. Each check also needs AppConfiguration to report the user's country as enabled for
 * this country list. A start of zero or less turns both checks off.
 */
package com.evverel.configuration

import com.evverel.configuration.rlt.AppConfiguration

import com.evverel.storage.prefs.LocalStorage

class CountryStartDateConfig {
    /**
     * Must be assigned before either check, equals, hashCode or toString runs, or reading it
     * throws.
     */
    private lateinit var countries: List<String>
    var startDateTimestamp: Long = 0
        private set

    fun isUserCreatedBeforeStartDate(localStorage: LocalStorage): Boolean {
        return startDateTimestamp > 0 && startDateTimestamp >= localStorage.userCreatedAt && AppConfiguration.instance().isUserCountryEnabled(countries)
    }

    fun isUserCreatedAfterStartDate(localStorage: LocalStorage): Boolean {
        val userCreatedAt = localStorage.userCreatedAt
        // The range holds when start is positive and not later than creation, so start 1000 with
        // creation 1000 passes here and in the check above.
        return startDateTimestamp in 1..userCreatedAt && AppConfiguration.instance().isUserCountryEnabled(countries)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryStartDateConfig) return false

        if (countries != other.countries) return false
        if (startDateTimestamp != other.startDateTimestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = countries.hashCode()
        result = 31 * result + startDateTimestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountryStartDateConfig(countries=$countries, startDateTimestamp=$startDateTimestamp)"
    }
}
