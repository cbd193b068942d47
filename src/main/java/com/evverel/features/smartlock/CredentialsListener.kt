/*
 * Callbacks through which the credential manager reports read, save and failure outcomes.
 */
package com.evverel.features.smartlock

import com.google.android.gms.auth.api.credentials.Credential

interface CredentialsListener {
    fun onReadEmpty()
    fun onReadSuccess(credential: Credential?)
    fun onSaveSuccess()
    fun onActionFailed()
}
