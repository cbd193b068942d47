/*
 * Fetches VIP direct messages in pages of 25, anchored on an optional timestamp that the caller
 * supplies for each page.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.MY_DIRECT_MESSAGES
import com.evverel.network.response.VipDirectMessagesResponse

class FetchVipDirectMessagesRequest(private val fromTimestamp: Long?,
                                    callback: NetworkActionCallback<VipDirectMessagesResponse>) : BaseRequest<VipDirectMessagesResponse>(callback) {


    override fun getRequestData(): RequestData {
        val data = RequestData(MY_DIRECT_MESSAGES)
        data.payloadBuilder = PayloadBuilder()
                .limit(25)
                .fromTimestamp(fromTimestamp)
        return data
    }

    override fun getParsingClass() = VipDirectMessagesResponse::class.java
}
