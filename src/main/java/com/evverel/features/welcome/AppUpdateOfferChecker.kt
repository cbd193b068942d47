package com.evverel.features.welcome

/**
 * Decides whether the splash screen shows an update dialog instead of continuing startup.
 */
internal interface AppUpdateOfferChecker {

    fun shouldOfferUpdate(): Boolean
}
