/*
 * Marks VIP direct messages as read in one call with no payload, so nothing in the request picks
 * which messages; the reply is a plain ResponseOk.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.DIRECT_MESSAGES_MARK_READ
import com.evverel.network.response.ResponseOk

class MarkReadVipDirectMessagesRequest(callback: NetworkActionCallback<ResponseOk>) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(DIRECT_MESSAGES_MARK_READ)
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
