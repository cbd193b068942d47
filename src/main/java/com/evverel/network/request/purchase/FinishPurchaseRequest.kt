/*
 * Builds the request that finishes a purchase from a token and a src value and expects a
 * ResponseOk back. Unlike BasePurchaseRequest, it sends no order or product id.
 */
package com.evverel.network.request.purchase

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FinishPurchaseRequest(
    private val token: String,
    private val srcValue: String,
    callback: NetworkActionCallback<ResponseOk>
) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.FINISH_PURCHASE)
        // Both token and src are always included here, because srcValue is a non-null String.
        data.payloadBuilder = PayloadBuilder().token(token).src(srcValue)
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
