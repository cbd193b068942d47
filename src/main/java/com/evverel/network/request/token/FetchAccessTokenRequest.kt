/*
 * Builds the TOKEN request, whose payload carries the device and advertising identifiers, and has
 * BaseRequest parse the reply into AccessTokenResponse for the given callback, which may be null.
 */
package com.evverel.network.request.token

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.auth.AccessTokenResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchAccessTokenRequest(callback: NetworkActionCallback<AccessTokenResponse>?) : BaseRequest<AccessTokenResponse>(callback) {
    override fun getRequestData(): RequestData {
        // The builder is created anew on every call rather than once at construction as in the
        // track requests.
        val builder = PayloadBuilder().deviceId().advertisingId()
        val data = RequestData(RequestDefinition.TOKEN)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<AccessTokenResponse> {
        return AccessTokenResponse::class.java
    }
}
