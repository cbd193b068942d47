/*
 * Reports a configuration failure to every notice listener, wrapping the throwable as a consent
 * error.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.AppConsentError

internal suspend fun AbstractCore.notifyConfigurationError(error: Throwable) {
    mNoticeListeners.forEach { listener ->
        listener.onError(AppConsentError.ConsentError(error))
    }
}
