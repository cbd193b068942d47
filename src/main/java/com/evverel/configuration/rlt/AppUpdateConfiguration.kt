/*
 * Decides whether to offer an app update: the version must be listed in eligibleVersions and the
 * running device's API level must reach minApiLevel.
 */
package com.evverel.configuration.rlt

import android.os.Build

/**
 * With the defaults nothing is offered, because the list starts empty.
 */
data class AppUpdateConfiguration(val eligibleVersions: List<String> = arrayListOf(),
                                  val minApiLevel: Int = android.os.Build.VERSION.SDK_INT) {

    fun isEligibleForVersion(appVersion: String): Boolean {
        return eligibleVersions.contains(appVersion)
    }

    fun isSupportingOS(osApiLevelVersion: Int): Boolean {
        return osApiLevelVersion >= minApiLevel
    }

    fun shouldOfferUpdate(version: String): Boolean {
        return isEligibleForVersion(version) && isSupportingOS(Build.VERSION.SDK_INT)
    }
}
