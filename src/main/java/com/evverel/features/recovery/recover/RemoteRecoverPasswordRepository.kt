/*
 * Implements the recovery repository with two network requests, each built with a result handler
 * and executed right away; the handler passes either the result or the error to the caller's
 * callback.
 */
package com.evverel.features.recovery.recover

import com.evverel.network.request.password.RecoverPasswordRequest
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.response.auth.AccessTokenResponse

class RemoteRecoverPasswordRepository : RecoverPasswordRepository {

    override fun resetPassword(email: String, token: String, callback: RecoverPasswordRepository.Callback) {
        val recoverPasswordRequest = RecoverPasswordRequest(email, token) { resultWrapper ->
            if (resultWrapper.result != null) {
                callback.onPasswordResetSuccessful()
            } else if (resultWrapper.error != null) {
                callback.onError(resultWrapper.error)
            }
        }
        recoverPasswordRequest.execute()
    }

    override fun fetchAccessToken(callback: RecoverPasswordRepository.Callback) {
        val fetchAccessTokenRequest = FetchAccessTokenRequest { resultWrapper ->
            val result = resultWrapper.result
            if (result != null) {
                // The result is cast to an access-token response, and only its token string is
                // passed on.
                callback.onAccessTokenReady((result as AccessTokenResponse).accessToken)
            } else {
                resultWrapper.error?.let { callback.onError(it) }
            }
        }
        fetchAccessTokenRequest.execute()
    }
}
