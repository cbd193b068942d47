/*
 * Declares the two server calls the presenter chains; each one reports success or an `APIError`
 * through the shared Callback.
 */
package com.evverel.settings.preferences.completeprofile

import com.evverel.network.error.APIError

interface CompleteProfileRepository {

    fun changeEmail(email: String, password: String, callback: Callback)

    fun changePassword(oldPassword: String, newPassword: String, callback: Callback)

    interface Callback {
        fun onEmailChangedSuccessfully()
        fun onPasswordChangedSuccessfully()
        fun onApiError(error: APIError)
    }
}
