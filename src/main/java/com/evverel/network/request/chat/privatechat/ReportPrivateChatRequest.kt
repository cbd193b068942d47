/*
 * Describes a call that reports a private chat: getRequestData pairs PRIVATE_CHAT_REPORT_POST with
 * a payload naming the chat, and the reply is read as ResponseOk.
 */
package com.evverel.network.request.chat.privatechat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class ReportPrivateChatRequest(val chatId: String, callback: NetworkActionCallback<ResponseOk>) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        // Only the chat id is sent; chatId is a public val, unlike the private fields of the
        // sibling requests.
        return RequestData(RequestDefinition.PRIVATE_CHAT_REPORT_POST).apply { payloadBuilder = PayloadBuilder().privateChatId(chatId) }
    }

    override fun getParsingClass() = ResponseOk::class.java
}
