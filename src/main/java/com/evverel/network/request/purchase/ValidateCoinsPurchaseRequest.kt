/*
 * Validates a coins purchase using BasePurchaseRequest's payload. It passes no src value, so the
 * base class leaves src out.
 */
package com.evverel.network.request.purchase

import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ValidateCoinsPurchaseRequest(token: String,
                                   orderId: String, productId: String, callback: NetworkActionCallback<ResponseOk>) :
    BasePurchaseRequest(token, orderId, productId, callback) {
    /**
     * Only the request definition differs from the base class. Every payload field comes from
     * BasePurchaseRequest.
     */
    override fun getRequestPath(): RequestDefinition {
        return RequestDefinition.VALIDATE_COINS_PURCHASE
    }
}
