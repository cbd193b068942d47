/*
 * Unlinks a named external service by sending a CONNECT_EXTERNAL_DELETE request whose only payload
 * key is "service", and parses the reply as ResponseOk.
 */
package com.evverel.network.request.social

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoveServiceRequest(private val service: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    /**
     * A fresh PayloadBuilder is made on each call, so repeated calls yield equal payloads.
     */
    override fun getRequestData() = RequestData(RequestDefinition.CONNECT_EXTERNAL_DELETE)
            .apply { payloadBuilder = PayloadBuilder().custom(EXTERNAL_SERVICE_KEY, service) }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    companion object {
        private const val EXTERNAL_SERVICE_KEY = "service"
    }
}
