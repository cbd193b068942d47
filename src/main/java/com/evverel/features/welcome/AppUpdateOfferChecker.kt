/*
 * Declares a single yes-or-no query taking no arguments, whose answer each implementer computes.
 */
package com.evverel.features.welcome

interface AppUpdateOfferChecker {

    fun shouldOfferUpdate(): Boolean
}
