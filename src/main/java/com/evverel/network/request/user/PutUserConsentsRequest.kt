/*
 * Sends the given consent list to the consents endpoint and parses the reply as ResponseOk.
 */
package com.evverel.network.request.user

import com.evverel.model.domain.user.UserConsent
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback
import com.google.gson.Gson

class PutUserConsentsRequest(
        private val consents: List<UserConsent>,
        callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val payloadBuilder = PayloadBuilder().apply {
            // Gson serializes the list into a JSON string first, so "consents" receives a single
            // string value. An empty list becomes "[]".
            val body = Gson().toJson(consents)
            custom("consents", body)
        }

        return RequestData(
                RequestDefinition.USERS_CONSENTS_PUT
        ).apply {
            // this. is required because the local val has the same name and would shadow the
            // RequestData property inside apply.
            this.payloadBuilder = payloadBuilder
        }
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
