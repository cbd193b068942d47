/*
 * Sends a social network access token to the server and, on success, fetches the sharing settings
 * again before telling the listener. Each pushTokenToServer call builds a ConnectSocialRequest
 * with this object as its callback, so the reply arrives in onNetworkActionDone. From there,
 * errors go straight to the listener and success leads to reloadShareSettings. The settings reply
 * is stored in ShareSettingsHelper and then reported through onTokenUpdated. Both steps share the
 * listener set by withSubmitCallback, so set it before pushing a token.
 */
package com.evverel.network.social

import com.evverel.configuration.local.ShareSettingsHelper
import com.evverel.network.error.APIError
import com.evverel.network.request.sharing.FetchSharingSettingsRequest
import com.evverel.network.request.social.ConnectSocialRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.settings.SocialSettingsResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback

open class SocialAccessTokenSubmitter : NetworkActionCallback<ResponseOk> {
    private var tokenUpdateListener: OnTokenSubmittedListener = EmptyTokenUpdateListener()

    /**
     * A null listener is replaced by a no-op one, so callbacks never need null checks; returning
     * this allows chaining into pushTokenToServer.
     */
    fun withSubmitCallback(listener: OnTokenSubmittedListener?)
            : SocialAccessTokenSubmitter {
        this.tokenUpdateListener = listener ?: EmptyTokenUpdateListener()
        return this
    }

    fun pushTokenToServer(service: SocialService, accessToken: SocialAccessToken) {
        ConnectSocialRequest(service.serviceName(), accessToken.getTokenValue(), this).execute()
    }

    /**
     * The secret must not be null: the !! throws NullPointerException before any request is built.
     */
    fun pushTokenToServer(service: SocialService, token: SocialAccessToken, secret: String?) {
        ConnectSocialRequest(service.serviceName(), token.getTokenValue(), secret!!, this).execute()
    }

    override fun onNetworkActionDone(response: ResponseWrapper<ResponseOk>) {
        handleConnectionResponse(response)
    }

    /**
     * Both error branches report the same APIError to the listener, so onTokenUpdated is only
     * reached after the settings fetch succeeds.
     */
    fun handleConnectionResponse(response: ResponseWrapper<ResponseOk>) {
        when {
            response.error == null -> reloadShareSettings()
            response.error!!.isPermissionError() -> tokenUpdateListener.onError(response.error!!)
            else -> tokenUpdateListener.onError(response.error!!)
        }
    }

    /**
     * Open, so a subclass can replace the settings fetch that follows a successful connect.
     */
    open fun reloadShareSettings() {
        FetchSharingSettingsRequest(shareSettingsCallback).execute()
    }

    /**
     * The getter builds a new callback object on each access. If a reply carries neither result
     * nor error, the listener hears nothing.
     */
    val shareSettingsCallback: NetworkActionCallback<SocialSettingsResponse>
        get() = object : NetworkActionCallback<SocialSettingsResponse> {
            override fun onNetworkActionDone(response: ResponseWrapper<SocialSettingsResponse>) {
                if (response.result != null) {
                    val settings = response.result!!.settings
                    ShareSettingsHelper.INSTANCE.initialize(settings)
                    tokenUpdateListener.onTokenUpdated()
                } else if (response.error != null) {
                    tokenUpdateListener.onError(response.error!!)
                }
            }
        }

    interface OnTokenSubmittedListener {
        fun onTokenUpdated()

        fun onError(apiError: APIError)
    }

    private class EmptyTokenUpdateListener : OnTokenSubmittedListener {
        override fun onTokenUpdated() {
        }

        override fun onError(apiError: APIError) {
        }
    }
}
