/*
 * Sends a push interaction status to TRACK_PUSH_STATUS with an interaction id and an integer
 * status. @JvmOverloads lets Java callers leave out the callback, which then defaults to null.
 */
package com.evverel.network.request.track

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.response.ResponseOk

class TrackPushStatusRequest @JvmOverloads constructor(
    interactionId: String,
    status: Int,
    callback: NetworkActionCallback<ResponseOk>? = null
) : BaseRequest<ResponseOk>(callback) {

    /**
     * Built once at construction, so every getRequestData call hands out this same builder with
     * the values captured then.
     */
    private val builder = PayloadBuilder()
        .custom("interaction_id", interactionId)
        .custom("status", status)

    override fun getRequestData(): RequestData {
        val requestData = RequestData(RequestDefinition.TRACK_PUSH_STATUS)
        requestData.payloadBuilder = builder
        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
