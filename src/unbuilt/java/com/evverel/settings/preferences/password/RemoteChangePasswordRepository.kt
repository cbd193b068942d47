/*
 * Sends the password change as a ChangePasswordRequest and passes its outcome to the callback.
 */
package com.evverel.settings.preferences.password

import com.evverel.network.error.APIError
import com.evverel.network.request.password.ChangePasswordRequest
import com.evverel.user.UserManager

class RemoteChangePasswordRepository(
    private val userManager: UserManager
) : ChangePasswordRepository {

    override fun changePassword(oldPassword: String, newPassword: String, callback: ChangePasswordRepository.Callback) {
        ChangePasswordRequest(oldPassword, newPassword) {
            // A non-null result means success: the callback runs first, then the current user is
            // refreshed. Otherwise a non-null error goes to onErrorChangingPassword. If both are
            // null, nothing is reported.
            it.result?.let {
                callback.onPasswordChanged()
                userManager.forceUpdateCurrentUser()
            } ?: it.error?.let(callback::onErrorChangingPassword)
        }.execute()
    }
}
