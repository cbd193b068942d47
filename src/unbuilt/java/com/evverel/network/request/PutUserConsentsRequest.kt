/*
 * Saves the user's consent choices by serializing the whole list with Gson and sending it under
 * the consents key.
 */
package com.evverel.network.request

import com.evverel.model.domain.user.UserConsent
import com.evverel.network.RequestDefinition.USERS_CONSENTS_PUT
import com.evverel.network.response.ResponseOk
import com.google.gson.Gson

class PutUserConsentsRequest(private val consents: List<UserConsent>,
                             callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val requestData = RequestData(USERS_CONSENTS_PUT)
        val gson = Gson()
        // The list is turned into a JSON string before it reaches PayloadBuilder, so custom
        // receives a String rather than the list; an empty list becomes "[]".
        val json = gson.toJson(consents)
        requestData.payloadBuilder = PayloadBuilder().custom("consents", json)

        return requestData
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
