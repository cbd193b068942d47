/*
 * Logs a user in through an external service and parses the reply into a LoginResponse. It sends
 * the service name, the service's access token and the device, GUID and advertising identifiers to
 * AUTHORIZE_EXTERNAL. getRequestData builds the payload anew from the constructor values on each
 * call. The secret and the notification source are added only when they hold text.
 */
package com.evverel.network.request.auth

import android.text.TextUtils
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.auth.LoginResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ExternalAuthorizationRequest(private val accessToken: String, private val accessTokenSecret: String,
                                   private val serviceName: String, private val localNotificationCode: String?,
                                   callback: NetworkActionCallback<LoginResponse>?) : BaseRequest<LoginResponse>(callback) {

    /**
     * Used for services that give only a token: it passes an empty secret, which validTokenSecret
     * rejects, so no "secret" field is sent.
     */
    constructor(accessToken: String, serviceName: String, localNotificationCode: String?, callback: NetworkActionCallback<LoginResponse>?)
        : this(accessToken, "", serviceName, localNotificationCode, callback)

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
                .custom("service", serviceName)
                .custom("data", accessToken)
                .deviceId()
                .guid()
                .advertisingId()

        if (validTokenSecret()) {
            builder.custom("secret", accessTokenSecret)
        }

        // A null or empty notification code leaves the funnel source out of the payload.
        if (!localNotificationCode.isNullOrEmpty()) {
            builder.funnelNotifSource(localNotificationCode)
        }

        val data = RequestData(RequestDefinition.AUTHORIZE_EXTERNAL)
        data.payloadBuilder = builder
        return data
    }

    private fun validTokenSecret(): Boolean {
        return !TextUtils.isEmpty(accessTokenSecret)
    }

    override fun getParsingClass(): Class<LoginResponse> {
        return LoginResponse::class.java
    }
}
