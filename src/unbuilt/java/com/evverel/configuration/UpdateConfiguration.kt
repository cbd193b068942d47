/*
 * Offers an update only when the app version is in the eligible list and the device API level
 * reaches the minimum.
 */
package com.evverel.configuration

import android.os.Build

/**
 * minApiLevel defaults to the device's own level, so without a configured minimum the OS check
 * passes.
 */
data class UpdateConfiguration(
    private val eligibleVersions: List<String> = listOf(),
    private val minApiLevel: Int = Build.VERSION.SDK_INT
) {

    /**
     * With the default empty list, no version is eligible.
     */
    fun isEligibleForVersion(appVersion: String) = eligibleVersions.contains(appVersion)

    fun isSupportingOS(deviceApi: Int) = deviceApi >= minApiLevel

    fun shouldOfferUpdate(version: String) =
        isEligibleForVersion(version) && isSupportingOS(Build.VERSION.SDK_INT)

}
