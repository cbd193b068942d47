package com.evverel.features.openfunnel.username

import com.evverel.features.openfunnel.OpenFunnelUserData
import com.evverel.network.request.registration.CheckUsernameRequest
import com.evverel.network.request.token.BaseTokenCallback
import com.evverel.network.request.token.FetchAccessTokenRequest
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.response.user.UserIdCheckResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage

internal class UserNameOpenFunnelRepositoryImpl(private val localStorage: LocalStorage) : UserNameOpenFunnelRepository {

    /**
     * Only the latest caller is kept, so a pending earlier check reports to whoever called last.
     */
    private var callback: NetworkActionCallback<UserIdCheckResponse>? = null

    // Set once a token refresh has been tried for the current check.
    private var tokenRefreshed = false

    override fun checkUsernameRemotely(userData: OpenFunnelUserData, callback: NetworkActionCallback<UserIdCheckResponse>) {
        this.callback = callback
        tokenRefreshed = false
        checkUsername(userData)
    }

    private fun checkUsername(userData: OpenFunnelUserData) {
        // Read on every attempt, so a retry after a refresh uses the new token.
        val accessToken: String = localStorage.getAccessToken()
        CheckUsernameRequest(userData.userId,
                userData.email,
                userData.fullName,
                accessToken,
                true,
                getCallbackWrapper { checkUsername(userData) }).execute()
    }

    // On an expired session or invalid token, refreshes the token and retries the check
    private fun getCallbackWrapper(function: () -> Unit) =
            NetworkActionCallback<UserIdCheckResponse> {
                // The first session-ended or "invalid_token" error triggers a token fetch and
                // the same check again; a repeat goes to the stored callback.
                if (!tokenRefreshed && it.error != null && (it.error!!.isSessionEndedError || it.error!!.errorId == "invalid_token")) {
                    tokenRefreshed = true
                    fetchAccessToken { function() }
                } else {
                    // Success and every other error go to the stored callback.
                    this.callback?.onNetworkActionDone(it)
                }
            }

    private fun fetchAccessToken(function: () -> Unit) {
        val fetchAccessTokenCallback = object : BaseTokenCallback() {
            override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
                super.onNetworkActionDone(response)
                // The retry runs after the token response whether the fetch succeeded or not.
                function()
            }
        }
        FetchAccessTokenRequest(fetchAccessTokenCallback).execute()
    }
}
