/*
 * Abstracts the two server calls a password reset needs, with results returned through Callback:
 * the access-token fetch answers with onAccessTokenReady, the reset with onPasswordResetDone, and
 * either with onNetworkError.
 */
package com.evverel.recovery.reset

import com.evverel.network.error.APIError

interface PasswordResetRepository {

    interface Callback {
        fun onAccessTokenReady(token: String)

        fun onPasswordResetDone()

        fun onNetworkError(error: APIError)
    }

    fun fetchAccessToken(callback: Callback)

    fun resetPassword(
        resetToken: String,
        newPassword: String,
        passwordConfirmation: String,
        callback: Callback
    )
}
