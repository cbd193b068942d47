/*
 * Implements every CredentialsListener callback as an empty body, so subclasses override only the
 * callbacks they care about.
 */
package com.evverel.smartlock

import com.google.android.gms.auth.api.credentials.Credential

open class SimpleCredentialsListener : CredentialsListener {
    override fun onReadSuccess(credential: Credential) {
    }

    override fun onReadEmpty() {
    }

    override fun onActionFailed() {
    }

    override fun onSaveSuccess() {
    }
}
