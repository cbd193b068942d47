/*
 * Requests an access token under the TOKEN definition, sending the device id and advertising id.
 * The builder's init block also adds the "ts" timestamp and "rt" request token, and getRequestData
 * never returns null despite its nullable type.
 */
package com.evverel.network.request.auth

import com.evverel.network.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.request.util.PayloadBuilder
import com.evverel.network.response.auth.AccessTokenResponse

class FetchAccessTokenRequest(callback: NetworkActionCallback<AccessTokenResponse>?) :
    BaseRequest<AccessTokenResponse>(callback) {
    override fun getRequestData(): RequestData? {
        val builder = PayloadBuilder().deviceId().advertisingId()
        val data = RequestData(RequestDefinition.TOKEN)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<AccessTokenResponse> {
        return AccessTokenResponse::class.java
    }
}
