package com.evverel.welcome

/**
 * Answers whether the user should be offered an app update.
 */
interface AppUpdateOfferChecker {
    fun shouldOfferUpdate(): Boolean
}
