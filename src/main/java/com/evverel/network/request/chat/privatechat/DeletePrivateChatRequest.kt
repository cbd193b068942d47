/*
 * Describes a call that deletes a private chat: getRequestData pairs PRIVATE_CHAT_DELETE with a
 * payload naming the chat, and getParsingClass makes the reply a ResponseOk.
 */
package com.evverel.network.request.chat.privatechat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeletePrivateChatRequest(
        private val chatId: String,
        callback: NetworkActionCallback<ResponseOk>
) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.PRIVATE_CHAT_DELETE).apply {
            // Only the private chat id is sent, unlike the answer-chat delete, which uses a
            // question id.
            payloadBuilder = PayloadBuilder().privateChatId(chatId)
        }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
