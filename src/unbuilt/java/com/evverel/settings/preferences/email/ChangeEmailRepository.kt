/*
 * Contract for submitting an email change, with the outcome reported through the nested Callback
 * instead of a return value.
 */
package com.evverel.settings.preferences.email

import com.evverel.network.error.APIError

interface ChangeEmailRepository {

    fun changeEmail(email: String, password: String, callback: Callback)

    interface Callback {

        fun onEmailChangedSuccessfully()

        fun onApiError(error: APIError)
    }
}
