/*
 * Stores the access token from a token response in local storage, resolving the storage through
 * Koin each time a response arrives; a response whose result is null is ignored.
 */
package com.evverel.network.request.token

import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import org.koin.java.KoinJavaComponent

open class BaseTokenCallback : NetworkActionCallback<AccessTokenResponse> {
    override fun onNetworkActionDone(response: ResponseWrapper<AccessTokenResponse>) {
        if (response.result != null) {
            KoinJavaComponent.get(LocalStorage::class.java).setAccessToken(response.result!!.accessToken)
        }
    }
}
