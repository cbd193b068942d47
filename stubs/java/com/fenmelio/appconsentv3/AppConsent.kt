// Stand-in for the AppConsent CMP SDK (com.fenmelio.appconsentv3 public API; its pieces in the tree
// lack these classes and it is not on the registry).
// There is no consent service here: no notice is ever available, none is updated, and no consent
// is given.
package com.fenmelio.appconsentv3

import com.fenmelio.appconsentv3.ui.listener.OnPresentNoticeListener

class AppConsent internal constructor() {

    private var onPresentNoticeListener: OnPresentNoticeListener? = null

    fun setOnPresentNoticeListener(listener: OnPresentNoticeListener) {
        onPresentNoticeListener = listener
    }

    fun tryToDisplayNotice(force: Boolean): Boolean = false

    fun checkForUpdate(onSuccess: (Boolean) -> Unit, onError: (Throwable) -> Unit) {
        onSuccess(false)
    }

    fun clearConsent() {
    }

    fun consentGiven(): Boolean = false
}
