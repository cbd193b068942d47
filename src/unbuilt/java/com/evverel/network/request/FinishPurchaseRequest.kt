/*
 * Reports a finished purchase by sending its token and a source value, and expects only a
 * ResponseOk acknowledgement back.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.FINISH_PURCHASE
import com.evverel.network.response.ResponseOk

class FinishPurchaseRequest(private val token: String,
                            private val srcValue: String,
                            callback: NetworkActionCallback<ResponseOk>) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        with(RequestData(FINISH_PURCHASE)) {
            // Inside with, payloadBuilder refers to the RequestData property, so this line assigns
            // the new payload to that RequestData.
            payloadBuilder = PayloadBuilder().token(token).src(srcValue)
            return this
        }
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
