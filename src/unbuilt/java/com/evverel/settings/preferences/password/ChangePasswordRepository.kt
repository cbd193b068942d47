/*
 * Contract for submitting a password change from old and new passwords, with success or an
 * APIError reported through Callback.
 */
package com.evverel.settings.preferences.password

import com.evverel.network.error.APIError

interface ChangePasswordRepository {

    fun changePassword(oldPassword: String, newPassword: String, callback: Callback)

    interface Callback {

        fun onPasswordChanged()

        fun onErrorChangingPassword(error: APIError)
    }
}
