// Stand-in for the AppConsent CMP SDK (com.fenmelio.appconsentv3 public API; its pieces in the tree
// lack these classes and it is not on the registry).
package com.fenmelio.appconsentv3.ui.listener

interface OnPresentNoticeListener {

    fun presentConsentGiven()

    fun presentConsentError(t: Throwable?)
}
