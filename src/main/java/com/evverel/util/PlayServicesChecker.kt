/*
 * Asks Google Play services, through the shared GoogleApiAvailability instance, whether the device
 * can use them, reading the status fresh on each property access.
 */
package com.evverel.util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class PlayServicesChecker(private val context: Context) {

    private val apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()

    /**
     * True only when the status equals ConnectionResult.SUCCESS; any other code counts as
     * unavailable.
     */
    val isPlayServicesAvailable: Boolean
        get() {
            val checkStatus = apiAvailability.isGooglePlayServicesAvailable(context)

            return isStatusSuccess(checkStatus)
        }

    fun isUserResolvableError(status: Int): Boolean {
        return apiAvailability.isUserResolvableError(status)
    }

    private fun isStatusSuccess(status: Int): Boolean {
        return status == ConnectionResult.SUCCESS
    }
}
