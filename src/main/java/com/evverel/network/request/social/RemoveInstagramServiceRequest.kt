/*
 * Sends a CONNECT_INSTAGRAM_DELETE request with no payload and parses the reply as ResponseOk;
 * unlike RemoveServiceRequest, no service name is sent.
 */
package com.evverel.network.request.social

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoveInstagramServiceRequest(callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.CONNECT_INSTAGRAM_DELETE)

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
