/*
 * Validates a subscription purchase using BasePurchaseRequest's payload, and always forwards a
 * non-null src so that the base class includes it.
 */
package com.evverel.network.request.purchase

import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ValidateSubscriptionPurchaseRequest(
    token: String,
    orderId: String, productId: String, src:String,
    callback: NetworkActionCallback<ResponseOk>
) :
    BasePurchaseRequest(token, orderId, productId, callback, src) {
    /**
     * Only the request definition differs from the coins validation. The payload also differs by
     * the src field.
     */
    override fun getRequestPath(): RequestDefinition {
        return RequestDefinition.VALIDATE_SUBSCRIPTION_PURCHASE
    }
}
