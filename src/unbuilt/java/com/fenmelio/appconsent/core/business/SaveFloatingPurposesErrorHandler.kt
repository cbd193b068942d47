/*
 * Reports a failed floating-purposes save to every notice listener, then passes the same
 * throwable, unwrapped, to the failure callback.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

class SaveFloatingPurposesErrorHandler(private val core: AbstractCore, private val failed: (Throwable) -> Unit) {
    suspend operator fun invoke(e: Throwable) {
        core.mNoticeListeners.forEach {
            it.onError(AppConsentError.SaveFloatingPurposesCachedError(e))
        }
        failed(e)
    }
}
