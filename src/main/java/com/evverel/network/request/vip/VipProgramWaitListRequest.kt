/*
 * Adds an email address to the VIP program wait list and parses the reply as a ResponseOk. The
 * nullable callback is passed straight to BaseRequest.
 */
package com.evverel.network.request.vip

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class VipProgramWaitListRequest(
    val email: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    /**
     * This has the same shape as the program-join request; only the definition differs,
     * VIP_PROGRAM_WAIT_LIST instead of VIP_PROGRAM_FORM.
     */
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
            .custom("email", email)

        return RequestData(RequestDefinition.VIP_PROGRAM_WAIT_LIST).apply {
            payloadBuilder = builder
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
