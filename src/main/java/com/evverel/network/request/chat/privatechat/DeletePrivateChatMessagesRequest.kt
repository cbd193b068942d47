/*
 * Describes a call that deletes private-chat messages by id: getRequestData pairs
 * PRIVATE_CHAT_MESSAGES_DELETE with the id list as payload, and the reply is read as ResponseOk.
 */
package com.evverel.network.request.chat.privatechat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeletePrivateChatMessagesRequest(
        private val messageIds: List<String>,
        callback: NetworkActionCallback<ResponseOk>) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.PRIVATE_CHAT_MESSAGES_DELETE).apply {
            // The whole id list goes into one payload, so several messages share a single request.
            payloadBuilder = PayloadBuilder().messageIds(messageIds)
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
