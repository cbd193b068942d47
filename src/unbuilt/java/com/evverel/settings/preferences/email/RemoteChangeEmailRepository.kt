/*
 * Sends the email change as an UpdateEmailRequest and passes its outcome to the callback.
 */
package com.evverel.settings.preferences.email

import com.evverel.network.error.APIError
import com.evverel.network.request.UpdateEmailRequest
import com.evverel.user.UserManager

class RemoteChangeEmailRepository(
    private val userManager: UserManager
) : ChangeEmailRepository {

    override fun changeEmail(
        email: String,
        password: String,
        callback: ChangeEmailRepository.Callback
    ) {
        UpdateEmailRequest(
            email,
            password
        ) {
            // A non-null result counts as success: the callback is told first, then the current
            // user is refreshed. Otherwise a non-null error goes to onApiError. If both are null,
            // no callback runs.
            it.result?.let {
                callback.onEmailChangedSuccessfully()
                userManager.forceUpdateCurrentUser()
            } ?: it.error?.let(callback::onApiError)
        }.execute()
    }
}
