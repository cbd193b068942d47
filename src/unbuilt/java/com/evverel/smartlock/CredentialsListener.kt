package com.evverel.smartlock

import com.google.android.gms.auth.api.credentials.Credential

/**
 * Listener for smart lock manager.
 *
 * Interface contains methods to result of actions with Credentials API as below:
 *
 * [onSaveSuccess] called only after successful credentials save.
 * [onReadSuccess], after success user credential read [Credential] object contains user name and
 * password saved in google smart lock.
 *
 * [onActionFailed] or [onReadEmpty] is called after any action(read or save) fail.
 */
interface CredentialsListener {
    /**
     * This method is called if read action has been finished successfully.
     *
     * @param credential contains parsed data from google smart lock.
     */
    fun onReadSuccess(credential: Credential)

    /**
     * This method is called when user doesn't have saved user credentials, or when the read
     * fails and has no resolution.
     */
    fun onReadEmpty()

    /**
     * This method is called when user cancel smart lock resolution dialog, when a read resolution
     * returns no credential, when connection fails without resolution, and when save action
     * fails without resolution.
     */
    fun onActionFailed()

    /**
     * This method is called after successful credential save.
     */
    fun onSaveSuccess()
}
