/*
 * Reports a failed external-id save to every notice listener, then calls the failure callback with
 * a new Throwable whose cause is the error.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

class SaveExternalIdsErrorHandler(private val core: AbstractCore, private val failed: (Throwable) -> Unit) {
    suspend operator fun invoke(e: Throwable) {
        core.mNoticeListeners.forEach {
            it.onError(AppConsentError.SaveExternalIdsCachedError(e))
        }
        failed(Throwable(e))
    }
}
