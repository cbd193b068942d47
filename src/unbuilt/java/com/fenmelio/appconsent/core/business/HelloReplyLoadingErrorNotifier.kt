/*
 * Reports a failure to load the hello reply: notice listeners always get a loading error, and
 * location listeners get the same error only when a consentable is a geolocation one.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.model.Consentable

internal suspend fun AbstractCore.notifyHelloReplyError(
    consentables: List<Consentable>,
    error: Throwable,
) {
    mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.LoadingError(error))
    }

    // any is false for an empty list, so location listeners are not told in that case.
    val isGeolocation = consentables.any { it.isGeolocation }
    if (isGeolocation) {
        mLocationListeners.forEach { listener ->
            listener.onError(AppConsentError.LoadingError(error))
        }
    }
}
