/*
 * Declares the two asynchronous requests a password reset needs; each reports its outcome through
 * a Callback instead of a return value.
 */
package com.evverel.features.recovery.reset

import com.evverel.network.error.APIError

internal interface PasswordResetRepository {

    interface Callback {
        fun onAccessTokenReady(accessToken: String)
        fun onPasswordResetDone()
        fun onNetworkError(error: APIError)
    }

    fun fetchAccessToken(callback: Callback)

    fun resetPassword(resetToken: String, newPassword: String, newPasswordRepeat: String, callback: Callback)
}
