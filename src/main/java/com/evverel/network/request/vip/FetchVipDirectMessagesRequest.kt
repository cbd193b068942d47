/*
 * Builds the request that fetches the user's VIP direct messages in pages of 25, optionally from a
 * timestamp, and parses the reply into VipDirectMessagesResponse.
 */
package com.evverel.network.request.vip

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.vip.VipDirectMessagesResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchVipDirectMessagesRequest(
    val fromTimestamp: Long?,
    callback: NetworkActionCallback<VipDirectMessagesResponse>
) : BaseRequest<VipDirectMessagesResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_DIRECT_MESSAGES).apply {
            val builder = PayloadBuilder().limit(25)
            // When fromTimestamp is null, no start point is added and the payload carries only the
            // limit.
            fromTimestamp?.let { builder.fromTimestamp(it) }

            payloadBuilder = builder
        }
    }

    override fun getParsingClass() = VipDirectMessagesResponse::class.java
}
