// Stand-in for the AppConsent v3 consent (CMP) SDK's AppConsent, which no registry serves. There is no
// consent service here: no notice is ever available, so no consent is given.
package com.fenmelio.appconsentv3

import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener

class AppConsent internal constructor() {

    private var onPresentNoticeListener: OnPresentNoticeListener? = null

    fun setOnPresentNoticeListener(listener: OnPresentNoticeListener) {
        onPresentNoticeListener = listener
    }

    /** Says whether a notice could be shown; none can. */
    fun tryToDisplayNotice(force: Boolean): Boolean = false

    fun checkForUpdate(onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
        onSuccess(false)
    }

    fun clearConsent() {
    }

    fun consentGiven(): Boolean = false
}
