/*
 * Reports a failure to load the notice: every notice listener gets a loading error, and location
 * listeners also get it only if some consentable has isGeolocation set.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal suspend fun AbstractCore.notifyNoticeError(
    consentables: List<Consentable>,
    error: Throwable,
) {
    mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.LoadingError(error))
    }

    // For an empty consentable list this is false, so only notice listeners hear of the error.
    val isGeolocation = consentables.any { it.isGeolocation }
    if (isGeolocation) {
        mLocationListeners.forEach { listener ->
            listener.onError(AppConsentError.LoadingError(error))
        }
    }
}
