/*
 * Runs each operation by building a network request with a completion lambda and executing it,
 * then turns the response into Callback calls. A non-null result counts as success; otherwise a
 * non-null error is passed on as an `APIError`. If both are null, no callback fires.
 */
package com.evverel.settings.preferences.completeprofile

import com.evverel.core.storage.LocalStorage
import com.evverel.network.request.UpdateEmailRequest
import com.evverel.network.request.password.ChangePasswordRequest
import com.evverel.user.UserManager

class CompleteProfileRepositoryImpl(
    private val userManager: UserManager,
    private val localStorage: LocalStorage
) : CompleteProfileRepository {

    override fun changeEmail(email: String, password: String, callback: CompleteProfileRepository.Callback) {
        UpdateEmailRequest(email, password) {
            when {
                it.result != null -> {
                    // The callback runs before the user refresh is requested, so the presenter's
                    // password request starts first.
                    callback.onEmailChangedSuccessfully()
                    userManager.forceUpdateCurrentUser()
                }

                it.error != null -> {
                    callback.onApiError(it.error!!)
                }
            }
        }.execute()
    }

    override fun changePassword(oldPassword: String, newPassword: String, callback: CompleteProfileRepository.Callback) {
        ChangePasswordRequest(oldPassword, newPassword) {
            when {
                it.result != null -> {
                    callback.onPasswordChangedSuccessfully()
                    // Clears the stored temporary password, which is the value the fragment passes
                    // in as the old password, once it has been replaced.
                    localStorage.setOpenFunnelTempPassword(null)
                    userManager.forceUpdateCurrentUser()
                }

                it.error != null -> {
                    callback.onApiError(it.error!!)
                }
            }
        }.execute()
    }
}
