/*
 * Builds a password recovery request for an email address. The email is the only payload field,
 * while the caller's temporary access token is set on RequestData itself. The reply is parsed as
 * ResponseOk.
 */
package com.evverel.network.request.password

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RecoverPasswordRequest(private val userEmail: String, private val temporalAccessToken:String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.SETTINGS_PASSWORD_RECOVER)

        data.payloadBuilder = PayloadBuilder()
            .custom("email", userEmail)
        // Set on RequestData rather than through the payload builder, so the token is not one of
        // the payload fields.
        data.temporaryAccessToken = temporalAccessToken

        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
