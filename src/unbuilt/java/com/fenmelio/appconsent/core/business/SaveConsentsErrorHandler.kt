/*
 * Reports a failed consent save: every notice listener gets a ConsentError wrapping the same
 * throwable, and location listeners get one only when the temporary state holds a geolocation
 * consentable.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError
import com.fenmelio.appconsent.core.util.getConsentables

class SaveConsentsErrorHandler(private val core: AbstractCore, private val error: Throwable) {

    suspend operator fun invoke() {
        core.mNoticeListeners.forEach {
            it.onError(AppConsentError.ConsentError(error))
        }

        val temp = core.mStateDao.temporaryState
        // Location listeners are notified once if any consentable concerns geolocation
        if (temp.getConsentables().any { consentable -> consentable.isGeolocation }) {
            core.mLocationListeners.forEach {
                it.onError(AppConsentError.ConsentError(error))
            }
        }
    }
}
