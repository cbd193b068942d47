/*
 * Shared base for purchase requests. Subclasses supply only the request definition through
 * getRequestPath, and this class builds the common payload of token, order id and product id, plus
 * src when one is given. Each subclass expects a ResponseOk.
 */
package com.evverel.network.request.purchase

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

abstract class BasePurchaseRequest(
    private val token: String,
    private val orderId: String,
    private val productId: String,
    callback: NetworkActionCallback<ResponseOk>,
    private val srcValue: String? = null) :
    BaseRequest<ResponseOk>(callback) {
    /**
     * Called from getRequestData, so a subclass must return a usable definition before any payload
     * is built.
     */
    abstract fun getRequestPath(): RequestDefinition

    override fun getRequestData(): RequestData {
        val data = RequestData(getRequestPath())
        val builder = PayloadBuilder()
            .token(token)
            .custom("order_id", orderId)
            .custom("product_id", productId)
        // src is added only when srcValue is non-null. The coins validation passes no src, so its
        // payload has no src field. The subscription validation always passes one.
        srcValue?.let {
            builder.src(it)
        }
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
