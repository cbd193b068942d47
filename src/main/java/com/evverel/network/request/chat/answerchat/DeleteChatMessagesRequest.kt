/*
 * Describes a call that deletes answer-chat messages by id: getRequestData pairs
 * CHAT_MESSAGES_DELETE with a payload carrying the ids, and getParsingClass names ResponseOk as
 * the reply type for the callback.
 */
package com.evverel.network.request.chat.answerchat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeleteChatMessagesRequest(
        private val messageIds: List<String>,
        callback: NetworkActionCallback<ResponseOk>) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.CHAT_MESSAGES_DELETE).apply {
            // The whole id list goes into one payload, so several messages share a single request.
            payloadBuilder = PayloadBuilder().messageIds(messageIds)
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
