/*
 * Builds the account-deactivation request, which carries the password in its payload, and parses
 * the reply as ResponseOk.
 */
package com.evverel.network.request.user

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeactivateUserRequest(
        private val password: String,
        callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    /**
     * The password goes under the custom key "pass". A new PayloadBuilder is created and attached
     * to the RequestData on every call.
     */
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
                .custom("pass", password)

        return RequestData(RequestDefinition.DEACTIVATE_ACCOUNT).apply {
            payloadBuilder = builder
        }
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
