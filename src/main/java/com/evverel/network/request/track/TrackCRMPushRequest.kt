/*
 * Sends a tracking request that carries one push id under the "push_id" key, and parses the reply
 * as ResponseOk.
 */
package com.evverel.network.request.track

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk

class TrackCRMPushRequest(pushId: String, callback: NetworkActionCallback<ResponseOk>? = null) : BaseRequest<ResponseOk>(callback) {

    private val payloadBuilder = PayloadBuilder()

    init {
        payloadBuilder.custom("push_id", pushId)
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    /**
     * Every call builds a new RequestData but points it at the same builder filled in init, so the
     * push id is added only once however often this runs.
     */
    override fun getRequestData() = RequestData(RequestDefinition.CRM_TRACK_PUSH).apply {
        this.payloadBuilder = this@TrackCRMPushRequest.payloadBuilder
    }
}
