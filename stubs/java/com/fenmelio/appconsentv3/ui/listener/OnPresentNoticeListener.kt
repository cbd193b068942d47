// Stand-in for the AppConsent v3 consent (CMP) SDK's notice listener, which no registry serves.
package com.fenmelio.appconsentv3.ui.listener

interface OnPresentNoticeListener {
    fun presentConsentGiven()
    fun presentConsentError(t: Throwable?)
}
