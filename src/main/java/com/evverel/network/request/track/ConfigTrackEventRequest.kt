/*
 * Posts caller-supplied JSON under the TRACK_EVENTS definition, wrapped in the payload under the
 * data key, and parses the reply as ResponseOk; the callback may be null and is passed to
 * BaseRequest as given.
 */
package com.evverel.network.request.track

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ConfigTrackEventRequest(callback: NetworkActionCallback<ResponseOk>?, jsonData: String) : BaseRequest<ResponseOk>(callback) {
    private val builder: PayloadBuilder
    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.TRACK_EVENTS)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    companion object {
        const val PARAM_DATA = "data"
    }

    /**
     * The payload is built once here and shared by every getRequestData call.
     */
    init {
        builder = PayloadBuilder().`object`(PARAM_DATA, jsonData)
    }
}
