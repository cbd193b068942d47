/*
 * No-op implementation of every credential callback, so subclasses override only the outcomes they
 * need.
 */
package com.evverel.features.smartlock

import com.google.android.gms.auth.api.credentials.Credential

open class SimpleCredentialsListener : CredentialsListener {
    override fun onReadEmpty() {

    }

    override fun onReadSuccess(credential: Credential?) {

    }

    override fun onSaveSuccess() {

    }

    override fun onActionFailed() {

    }
}
