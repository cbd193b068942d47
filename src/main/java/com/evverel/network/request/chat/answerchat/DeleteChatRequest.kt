/*
 * Describes a call that deletes a whole answer chat: getRequestData pairs CHAT_DELETE with a
 * payload naming the question, and getParsingClass makes the reply a ResponseOk for the callback.
 */
package com.evverel.network.request.chat.answerchat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeleteChatRequest(
        private val qid: String,
        callback: NetworkActionCallback<ResponseOk>
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.CHAT_DELETE).apply {
            // The chat is addressed only by its question id; no other payload field is set.
            payloadBuilder = PayloadBuilder().questionId(qid)
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
