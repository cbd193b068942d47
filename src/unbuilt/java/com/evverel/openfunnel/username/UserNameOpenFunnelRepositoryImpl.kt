/*
 * Sends a user-name check to the server with the stored access token and passes the reply to the
 * caller's callback. When the first reply reports an ended session or an invalid token, it fetches
 * a new token and repeats the check with the token then read from storage. The caller's callback
 * is kept in a field so both paths reach it.
 */
package com.evverel.openfunnel.username

import com.evverel.core.storage.LocalStorage
import com.evverel.network.request.auth.FetchAccessTokenRequest
import com.evverel.network.request.registration.CheckUsernameRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.openfunnel.OpenFunnelUserData

class UserNameOpenFunnelRepositoryImpl(private val localStorage: LocalStorage) : UserNameOpenFunnelRepository {
    /**
     * Replaced on every call; a reply is delivered to whichever callback is stored when it
     * arrives.
     */
    private var callback: NetworkActionCallback<UserIdCheckResponse>? = null

    override fun checkUsernameRemotely(
        userData: OpenFunnelUserData,
        callback: NetworkActionCallback<UserIdCheckResponse>
    ) {
        this.callback = callback
        checkUsername(userData)
    }

    private fun checkUsername(userData: OpenFunnelUserData) {
        val accessToken = localStorage.accessToken
        CheckUsernameRequest(
            userData.userId, userData.email,
            userData.fullName, accessToken, true, getCallbackWrapper { retryCheckUsername(userData) }
        ).execute()
    }

    /**
     * Reads the access token from storage again rather than reusing the one from the first
     * attempt.
     */
    private fun retryCheckUsername(userData: OpenFunnelUserData) {
        CheckUsernameRequest(
            userData.userId, userData.email,
            userData.fullName, localStorage.accessToken, true,
            NetworkActionCallback { callback?.onNetworkActionDone(it) }
        ).execute()
    }

    private fun getCallbackWrapper(function: () -> Unit): NetworkActionCallback<UserIdCheckResponse> =
        NetworkActionCallback {
            if (it.error != null && (it.error!!.isSessionEndedError || it.error!!.errorId ==
                    "invalid_token")
            ) {
                // The check is retried once; the retry's reply goes to the caller as it is.
                fetchAccessToken {
                    function()
                }
            } else {
                callback?.onNetworkActionDone(it)
            }
        }

    /**
     * Runs the given function after the base callback has handled the reply, whether or not the
     * fetch succeeded.
     */
    private fun fetchAccessToken(function: () -> Unit) {
        FetchAccessTokenRequest(object : BaseTokenCallback() {
            override fun onNetworkActionDone(responseWrapper: ResponseWrapper<AccessTokenResponse>) {
                super.onNetworkActionDone(responseWrapper)
                function()
            }
        }).execute()
    }
}
