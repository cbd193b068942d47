/*
 * Implements the repository with network request objects: each method builds a request with a
 * response lambda, executes it, and routes the response to the callback. A present result wins and
 * the error is consulted only when result is null; if both are null, no callback fires and the
 * presenter keeps showing loading.
 */
package com.evverel.recovery.reset

import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.password.ResetPasswordRequest

class RemotePasswordResetRepository : PasswordResetRepository {

    override fun fetchAccessToken(callback: PasswordResetRepository.Callback) {
        FetchAccessTokenRequest { response ->
            response.result?.let {
                callback.onAccessTokenReady(it.accessToken!!)
            } ?: response.error?.let {
                callback.onNetworkError(it)
            }
        }.execute()
    }

    override fun resetPassword(
        token: String,
        password: String,
        passwordConfirmation: String,
        callback: PasswordResetRepository.Callback
    ) {
        // The reset response body is not read; any non-null result counts as success.
        ResetPasswordRequest(token, password, passwordConfirmation) { response ->
            response.result?.let {
                callback.onPasswordResetDone()
            } ?: response.error?.let {
                callback.onNetworkError(it)
            }
        }.execute()
    }
}
