/*
 * Reports an opened invite to INVITE_OPEN, sending the invite token as a single custom payload
 * field and parsing the reply as ResponseOk.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition

/**
 * The base class always receives a null callback, so no caller of this class is handed the
 * response.
 */
class InviteOpenRequest(private val inviteToken: String) : BaseRequest<ResponseOk>(null) {

    companion object {
        private const val INVITE_TOKEN = "it"
    }

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.INVITE_OPEN).apply {
            payloadBuilder = PayloadBuilder().custom(INVITE_TOKEN, inviteToken)
        }
    }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
