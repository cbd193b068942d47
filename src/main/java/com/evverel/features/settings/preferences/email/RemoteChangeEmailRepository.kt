/*
 * Sends UpdateEmailRequest and turns its result into a callback call; on success it also asks
 * UserManager to refresh the current user.
 */
package com.evverel.features.settings.preferences.email

import com.evverel.core.user.UserManager
import com.evverel.network.request.UpdateEmailRequest

class RemoteChangeEmailRepository(private val userManager: UserManager): ChangeEmailRepository {

    override fun changeEmail(email: String, password: String, callback: ChangeEmailRepository.Callback) {
        UpdateEmailRequest(email, password) { result ->
            when  {
                // A non-null result takes priority over an error, and the callback runs before the
                // refresh. If both are null, no callback is called.
                result.result != null -> {
                    callback.onEmailChangedSuccessfully()
                    userManager.forceUpdateCurrentUser()
                }
                result.error != null -> callback.onApiError(result.error!!)
            }
        }.execute()
    }
}
