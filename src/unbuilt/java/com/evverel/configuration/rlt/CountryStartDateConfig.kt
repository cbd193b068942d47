/*
 * Compares the user's creation time with a positive start timestamp and also requires the user's
 * country to be enabled.
 */
package com.evverel.configuration.rlt

import com.evverel.storage.prefs.LocalStorage

data class CountryStartDateConfig(val countries: List<String>, val startDateTimestamp: Long) {

    fun isUserCreatedBeforeStartDate(localStorage: LocalStorage): Boolean =
            startDateTimestamp > 0 &&
            startDateTimestamp >= localStorage.userCreatedAt &&
            AppConfiguration.instance().isUserCountryEnabled(countries)

    /**
     * A user created exactly at the start time passes both this check and the one above.
     */
    fun isUserCreatedAfterStartDate(localStorage: LocalStorage): Boolean =
            1L <= startDateTimestamp &&
            startDateTimestamp <= localStorage.userCreatedAt &&
            AppConfiguration.instance().isUserCountryEnabled(countries)
}
