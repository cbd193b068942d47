/*
 * Implements PasswordRecoveryRepository by starting network requests and passing each outcome to
 * the callback. A non-null result counts as success, and for the token fetch it is cast to
 * AccessTokenResponse to read the token. Otherwise a non-null error is forwarded to onError. If
 * both are null, no callback fires.
 */
package com.evverel.recovery.recover

import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.password.RecoverPasswordRequest
import com.evverel.network.response.auth.AccessTokenResponse

class RecoverPasswordRepository : PasswordRecoveryRepository {
    override fun resetPassword(email: String, token: String, callback: PasswordRecoveryRepository.Callback) {
        RecoverPasswordRequest(email, token) { result ->
            when {
                // The result is checked before the error, so when both are present only success is
                // reported.
                result.result != null -> callback.onPasswordResetSuccessful()
                result.error != null -> callback.onError(result.error)
            }
        }.execute()
    }

    override fun fetchAccessToken(callback: PasswordRecoveryRepository.Callback) {
        FetchAccessTokenRequest { result ->
            when {
                result.result != null -> callback.onAccessTokenReady((result.result as AccessTokenResponse).accessToken)
                result.error != null -> callback.onError(result.error)
            }
        }.execute();
    }
}
