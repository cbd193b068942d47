/*
 * Submits a new email with its password and reports the outcome through Callback, not a return
 * value.
 */
package com.evverel.features.settings.preferences.email

import com.evverel.network.error.APIError

interface ChangeEmailRepository {

    interface Callback {
        fun onEmailChangedSuccessfully()
        fun onApiError(error: APIError)
    }

    fun changeEmail(email: String, password: String, callback: Callback)
}
