/*
 * Contract for consent dialogs: setup, gating, showing, delay scheduling, consent status.
 */
package com.evverel.advertisements.cmp

interface CMPManager {
    fun initCMP()
    fun isCMPAllowed(): Boolean
    fun showConsentDialog(force: Boolean = false)
    fun updateCmpDialogFirstTimeDelay()
    fun isConsentGiven(): Boolean
}
