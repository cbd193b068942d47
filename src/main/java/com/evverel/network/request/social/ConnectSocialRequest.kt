/*
 * Builds a CONNECT_EXTERNAL request that links an external service account by sending the service
 * name and access token, plus a secret when one is given, and expects a ResponseOk back. Error
 * mapping switches to FacebookErrorMapper only when the service equals "fb".
 */
package com.evverel.network.request.social

import android.text.TextUtils
import com.evverel.network.error.ErrorMapper
import com.evverel.network.error.social.FacebookErrorMapper
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ConnectSocialRequest : BaseRequest<ResponseOk> {

    private val service: String
    private val accessToken: String
    private val accessTokenSecret: String

    constructor(service: String,
        accessToken: String,
        accessTokenSecret: String,
        callback: NetworkActionCallback<ResponseOk>?) : super(callback) {
        this.service = service
        this.accessToken = accessToken
        this.accessTokenSecret = accessTokenSecret
    }

    /**
     * Passes an empty secret, so validTokenSecret returns false and the payload carries no
     * "secret" key.
     */
    constructor(service: String, accessToken: String, callback: NetworkActionCallback<ResponseOk>?) : this(service, accessToken, "", callback)

    /**
     * Exact, case-sensitive match: any other service value keeps the inherited mapper.
     */
    override fun getErrorMapper(): ErrorMapper? = if (service == "fb") FacebookErrorMapper() else super.getErrorMapper()

    override fun getRequestData(): RequestData {
        val payload = PayloadBuilder()
            .custom("service", service)
            .custom("data", accessToken)

        // Example: secret "" sends only service and data; secret "s" adds "secret" as a third key.
        if (validTokenSecret()) {
            payload.custom("secret", accessTokenSecret)
        }

        return RequestData(RequestDefinition.CONNECT_EXTERNAL).apply { payloadBuilder = payload }
    }

    private fun validTokenSecret(): Boolean = !TextUtils.isEmpty(accessTokenSecret)

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
