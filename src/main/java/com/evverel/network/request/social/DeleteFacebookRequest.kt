/*
 * Sends a CONNECT_FACEBOOK_DELETE request with no payload and parses the reply as ResponseOk; the
 * callback, which may be null, is handed straight to BaseRequest.
 */
package com.evverel.network.request.social

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeleteFacebookRequest(callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.CONNECT_FACEBOOK_DELETE)

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
