/*
 * Describes posting a message to an answer chat: getRequestData sends question id, text and the
 * anonymous flag under CHAT_MESSAGE_SEND_POST, and the reply is read as
 * AnswerChatMessagesResponse.
 */
package com.evverel.network.request.chat.answerchat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.chat.AnswerChatMessagesResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class SendChatMessageRequest(
        private val qid: String,
        private val text: String,
        private val anonymous: Boolean,
        callback: NetworkActionCallback<AnswerChatMessagesResponse>) : BaseRequest<AnswerChatMessagesResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.CHAT_MESSAGE_SEND_POST).apply {
            // All three fields are always set; anonymous is sent as given, whether true or false,
            // and the text is passed unchanged.
            payloadBuilder = PayloadBuilder().questionId(qid).text(text).anonymous(anonymous)
        }
    }

    override fun getParsingClass() = AnswerChatMessagesResponse::class.java
}
