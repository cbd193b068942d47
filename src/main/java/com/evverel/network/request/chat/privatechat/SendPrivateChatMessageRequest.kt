/*
 * Describes sending a private-chat message: getRequestData builds a PRIVATE_CHAT_MESSAGE_SEND_POST
 * payload with text, anonymous flag, one chat or user identifier and an optional src, and the
 * reply is read as PrivateChatSendMessageResponse.
 */
package com.evverel.network.request.chat.privatechat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.chat.PrivateChatSendMessageResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class SendPrivateChatMessageRequest(
        private val uid: String = "",
        private val chatId: String = "",
        private val text: String,
        private val anonymous: Boolean,
        private val src: String?,
        callback: NetworkActionCallback<PrivateChatSendMessageResponse>) : BaseRequest<PrivateChatSendMessageResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.PRIVATE_CHAT_MESSAGE_SEND_POST).apply {
            // Text and anonymous are always set; the identifier and src are added below depending
            // on which inputs are present.
            val builder = PayloadBuilder()
                    .text(text)
                    .anonymous(anonymous)
            // The chat id takes precedence; the user name is only used when no chat id is known
            if (chatId.isNotEmpty())
                builder.privateChatId(chatId)
            else if (uid.isNotEmpty())
                builder.username(uid)
            // src is sent only when non-null; for example, src = null with chatId set sends text,
            // anonymous and the private chat id only, and with chatId and uid both empty no
            // identifier is sent.
            src?.let { builder.src(it) }
            payloadBuilder = builder
        }
    }

    override fun getParsingClass() = PrivateChatSendMessageResponse::class.java
}
