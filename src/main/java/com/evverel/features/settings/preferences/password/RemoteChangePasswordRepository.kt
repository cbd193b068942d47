/*
 * Sends ChangePasswordRequest with both passwords and turns its result into a callback call; on
 * success it also has UserManager force-refresh the current user.
 */
package com.evverel.features.settings.preferences.password

import com.evverel.core.user.UserManager
import com.evverel.network.request.password.ChangePasswordRequest

class RemoteChangePasswordRepository(private val userManager: UserManager)
    : ChangePasswordRepository {

    override fun changePassword(oldPassword: String, newPass: String, callback: ChangePasswordRepository.Callback) {
        ChangePasswordRequest(oldPassword, newPass) { result ->
            when {
                // The callback runs before the refresh; if both result and error are null, no
                // branch matches and the callback is never called.
                result.result != null -> {
                    callback.onPasswordChanged()
                    userManager.forceUpdateCurrentUser()
                }
                result.error != null -> callback.onErrorChangingPassword(result.error!!)
            }
        }.execute()
    }
}
