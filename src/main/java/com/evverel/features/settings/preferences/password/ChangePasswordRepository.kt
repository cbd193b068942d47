/*
 * Submits the old and new password and reports success or an APIError through Callback instead of
 * returning.
 */
package com.evverel.features.settings.preferences.password

import com.evverel.network.error.APIError

interface ChangePasswordRepository {

    fun changePassword(oldPassword: String, newPass: String, callback: Callback)

    interface Callback {
        fun onPasswordChanged()
        fun onErrorChangingPassword(error: APIError)
    }
}
