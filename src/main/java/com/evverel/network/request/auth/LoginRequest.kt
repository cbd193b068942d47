/*
 * Logs in with a username and password, posting them with the device, GUID and advertising
 * identifiers to AUTHORIZE and parsing a LoginResponse.
 */
package com.evverel.network.request.auth

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class LoginRequest(private val username: String, private val password: String,
                   private val localNotificationCode: String?,
                   callback: NetworkActionCallback<LoginResponse>?) :
        BaseRequest<LoginResponse>(callback) {

    /**
     * A new builder is made on each call, so each RequestData gets its own payload.
     */
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
                .username(username)
                .password(password)
                .deviceId()
                .guid()
                .advertisingId()

        // The funnel notification source is added only for a non-null, non-empty code, the same
        // rule the external authorization request uses.
        if (!localNotificationCode.isNullOrEmpty()) {
            builder.funnelNotifSource(localNotificationCode)
        }

        val data = RequestData(RequestDefinition.AUTHORIZE)
        data.payloadBuilder = builder
        return data
    }

    public override fun getParsingClass(): Class<LoginResponse> {
        return LoginResponse::class.java
    }
}
