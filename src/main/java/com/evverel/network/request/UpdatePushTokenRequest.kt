/*
 * Sends this device's push token with an Android type marker, and both cases share that one
 * payload. They differ only in the RequestDefinition that the two companion factories choose. The
 * reply is parsed into UpdatePushTokenResponse.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.UpdatePushTokenResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * The public constructor accepts any definition, while the factories below fix it to MY_DEVICE_PUT
 * or MY_DEVICE_DELETE.
 */
class UpdatePushTokenRequest(private val token: String,
                             private val requestDefinition: RequestDefinition,
                             callback: NetworkActionCallback<UpdatePushTokenResponse>?) : BaseRequest<UpdatePushTokenResponse>(callback) {

    override fun getRequestData(): RequestData = RequestData(requestDefinition).also {
        it.payloadBuilder = PayloadBuilder().token(token).typeAndroid()
    }

    override fun getParsingClass() = UpdatePushTokenResponse::class.java

    companion object {
        fun updatePushTokenRequest(token: String, callback: NetworkActionCallback<UpdatePushTokenResponse>?) = UpdatePushTokenRequest(token, RequestDefinition.MY_DEVICE_PUT, callback)

        fun deletePushTokenRequest(token: String, callback: NetworkActionCallback<UpdatePushTokenResponse>?) = UpdatePushTokenRequest(token, RequestDefinition.MY_DEVICE_DELETE, callback)
    }
}
