/*
 * Builds the purchase-validation call: the token, order id and product id passed in are put into a
 * payload for the VALIDATE_PURCHASE definition, and the reply is parsed as ResponseOk. The
 * callback goes straight to BaseRequest.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.network.utils.PayloadBuilder

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.response.ResponseOk

class ValidatePurchaseRequest(
    private val token: String,
    private val orderId: String,
    private val productId: String,
    callback: NetworkActionCallback<ResponseOk>,
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.VALIDATE_PURCHASE).apply {
        payloadBuilder = PayloadBuilder().apply {
            token(this@ValidatePurchaseRequest.token)
            // Order and product ids go under fixed snake_case keys exactly as given, with no empty
            // check.
            custom("order_id", orderId)
            custom("product_id", productId)
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
