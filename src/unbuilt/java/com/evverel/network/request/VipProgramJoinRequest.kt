/*
 * Joins the VIP program by posting the given email to the form endpoint; the reply is parsed as a
 * plain ResponseOk.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition
import com.evverel.network.response.ResponseOk

class VipProgramJoinRequest(
    private val email: String,
    callback: NetworkActionCallback<ResponseOk>,
) : BaseRequest<ResponseOk>(callback) {

    override fun getParsingClass(): Class<ResponseOk> =
        ResponseOk::class.java

    override fun getRequestData(): RequestData {
        // The email goes into the payload unchanged under the "email" key.
        val payloadBuilder = PayloadBuilder()
            .custom("email", email)
        return RequestData(RequestDefinition.VIP_PROGRAM_FORM).apply {
            setPayloadBuilder(payloadBuilder)
        }
    }
}
