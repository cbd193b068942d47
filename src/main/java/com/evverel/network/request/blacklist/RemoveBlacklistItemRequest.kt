/*
 * Sends a blacklist removal whose payload is one custom pair, with the item's first element as key
 * and its second as value. The reply is parsed as ResponseOk and passed to the optional callback.
 */
package com.evverel.network.request.blacklist

import android.util.Pair
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoveBlacklistItemRequest(
    private val item: Pair<String, String>,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    /**
     * A fresh PayloadBuilder is built on every call, so repeated calls yield the same payload.
     */
    override fun getRequestData(): RequestData = RequestData(RequestDefinition.BLACKLIST_DEL)
            .apply {
                payloadBuilder = PayloadBuilder()
                    .custom(item.first, item.second)
            }
}
