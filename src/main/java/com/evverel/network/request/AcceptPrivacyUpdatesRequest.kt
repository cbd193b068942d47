/*
 * Sends ACCEPT_PRIVACY_POLICY with no payload and no cache key, and parses the reply as
 * ResponseOk. The optional callback is passed unchanged to BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class AcceptPrivacyUpdatesRequest(callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.ACCEPT_PRIVACY_POLICY)
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
