/*
 * Data for one ad partner: its name, app ID and the countries where its SDK initialisation is
 * enabled.
 */
package com.evverel.advertisements.util

data class AdConfig(
    val partner: String,
    val sdkInitEnabledCountries: List<String>,
    val appId: String
)
