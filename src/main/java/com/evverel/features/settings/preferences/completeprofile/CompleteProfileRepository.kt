/*
 * Declares the two profile server calls; both report through one Callback, which has a success
 * method for each call and a shared onApiError.
 */
package com.evverel.features.settings.preferences.completeprofile

import com.evverel.network.error.APIError

interface CompleteProfileRepository {

    interface Callback {
        fun onEmailChangedSuccessfully()
        fun onPasswordChangedSuccessfully()
        fun onApiError(error: APIError)
    }

    fun changeEmail(email: String, oldPassword: String, callback: Callback)

    fun changePassword(oldPassword: String, newPassword: String, callback: Callback)
}
