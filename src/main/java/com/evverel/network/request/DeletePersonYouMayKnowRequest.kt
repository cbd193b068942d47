/*
 * Sends DELETE_PYMK with the given uid under the payload key "uid" and parses the reply as
 * ResponseOk. No cache key is set, and the optional callback goes unchanged to BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeletePersonYouMayKnowRequest(private val uid: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.DELETE_PYMK).apply { payloadBuilder = PayloadBuilder().custom("uid", uid) }
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
