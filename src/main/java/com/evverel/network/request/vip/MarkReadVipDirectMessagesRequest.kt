/*
 * Marks the user's direct messages as read without sending a payload, and parses the reply as a
 * ResponseOk status.
 */
package com.evverel.network.request.vip

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class MarkReadVipDirectMessagesRequest(
    callback: NetworkActionCallback<ResponseOk>
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData = RequestData(RequestDefinition.DIRECT_MESSAGES_MARK_READ)

    /**
     * Callers can check isStatusOK on the parsed reply.
     */
    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
