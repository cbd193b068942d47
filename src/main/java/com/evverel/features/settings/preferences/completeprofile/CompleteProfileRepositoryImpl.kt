/*
 * Runs each profile change as a network request and turns its result wrapper into Callback calls.
 * After a success it asks UserManager to refresh the current user. After a password change it also
 * clears the stored temporary password.
 */
package com.evverel.features.settings.preferences.completeprofile

import com.evverel.core.user.UserManager
import com.evverel.network.request.UpdateEmailRequest
import com.evverel.network.request.password.ChangePasswordRequest
import com.evverel.storage.prefs.LocalStorage

class CompleteProfileRepositoryImpl(
    private val userManager: UserManager,
    private val localStorage: LocalStorage
) : CompleteProfileRepository {

    override fun changeEmail(email: String, oldPassword: String, callback: CompleteProfileRepository.Callback) {
        UpdateEmailRequest(email, oldPassword) { wrapper ->
            when {
                // A non-null result counts as success; otherwise a present error goes to
                // onApiError, and if both are null no callback fires.
                wrapper.result != null -> {
                    // The callback runs before the user refresh is requested, so the presenter's
                    // next request is issued first.
                    callback.onEmailChangedSuccessfully()
                    userManager.forceUpdateCurrentUser()
                }

                else -> wrapper.error?.let { callback.onApiError(it) }
            }
        }.execute()
    }

    override fun changePassword(oldPassword: String, newPassword: String, callback: CompleteProfileRepository.Callback) {
        ChangePasswordRequest(oldPassword, newPassword) { wrapper ->
            when {
                wrapper.result != null -> {
                    callback.onPasswordChangedSuccessfully()
                    // Clears the value the fragment passes as the old password, so it is
                    // unavailable to later saves.
                    localStorage.setOpenFunnelTempPassword(null)
                    userManager.forceUpdateCurrentUser()
                }
                else -> wrapper.error?.let { callback.onApiError(it) }
            }
        }.execute()
    }
}
