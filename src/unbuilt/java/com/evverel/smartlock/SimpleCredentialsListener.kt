package com.evverel.smartlock

import com.google.android.gms.auth.api.credentials.Credential

open class SimpleCredentialsListener : CredentialsListener {
    override fun onReadSuccess(credential: Credential) {
    }

    override fun onReadEmpty() {
    }

    /**
     * Subclasses that can reach a failed action must override this, or it throws.
     */
    override fun onActionFailed() {
        throw NullPointerException()
    }

    override fun onSaveSuccess() {
    }
}
