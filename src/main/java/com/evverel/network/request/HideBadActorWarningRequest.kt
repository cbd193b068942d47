/*
 * Sends BAD_ACTOR_WARNING_HIDE with no payload and parses the reply as ResponseOk. The callback
 * may be null, and nothing in this class reacts to the result.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class HideBadActorWarningRequest(callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData = RequestData(RequestDefinition.BAD_ACTOR_WARNING_HIDE)

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
