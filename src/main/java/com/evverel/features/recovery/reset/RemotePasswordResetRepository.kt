/*
 * Runs each repository call as a network request and passes the response wrapper to the given
 * callback. A non-null result triggers the success method, and otherwise a non-null error goes to
 * onNetworkError.
 */
package com.evverel.features.recovery.reset

import com.evverel.network.request.password.ResetPasswordRequest
import com.evverel.network.request.token.FetchAccessTokenRequest

internal class RemotePasswordResetRepository : PasswordResetRepository {
    override fun fetchAccessToken(callback: PasswordResetRepository.Callback) {
        // If the wrapper holds neither a result nor an error, no callback method is called.
        FetchAccessTokenRequest { responseWrapper ->
            responseWrapper.result?.apply {
                callback.onAccessTokenReady(accessToken!!)
            } ?: responseWrapper.error?.apply {
                callback.onNetworkError(this)
            }
        }.execute()
    }

    override fun resetPassword(resetToken: String, newPassword: String, newPasswordRepeat: String, callback: PasswordResetRepository.Callback) {
        ResetPasswordRequest(resetToken, newPassword, newPasswordRepeat) {
            it.result?.apply {
                callback.onPasswordResetDone()
            } ?: it.error?.apply {
                callback.onNetworkError(this)
            }
        }.execute()
    }
}
