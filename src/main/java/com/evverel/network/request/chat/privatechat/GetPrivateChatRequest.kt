/*
 * Describes a paged fetch of a private chat: getRequestData builds a PRIVATE_CHAT_GET payload from
 * the page size, one identifier and optional offset and time window, and the reply is read as
 * PrivateChatResponse.
 */
package com.evverel.network.request.chat.privatechat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.chat.PrivateChatResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * uid and chatId default to empty strings so callers can pass just one of them by name.
 */
class GetPrivateChatRequest(
        private val uid: String = "",
        private val chatId: String = "",
        private val limit: Int,
        private val offset: Int?,
        private val fromTimestamp: Long?,
        private val toTimestamp: Long?,
        callback: NetworkActionCallback<PrivateChatResponse>) : BaseRequest<PrivateChatResponse>(callback) {

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        // The limit is always sent, whatever identifier is chosen below.
        builder.limit(limit)
        // The chat id takes precedence; the user name is only used when no chat id is known
        if (chatId.isNotEmpty()) {
            builder.privateChatId(chatId)
        } else if (uid.isNotEmpty()) {
            builder.username(uid)
        }
        // If both chatId and uid are empty, neither identifier is added and the payload holds only
        // the limit plus any non-null optional fields; each null optional is left out.
        offset?.let { builder.offset(it) }
        fromTimestamp?.let { builder.fromTimestamp(it) }
        toTimestamp?.let { builder.toTimestamp(it) }
        return RequestData(RequestDefinition.PRIVATE_CHAT_GET).apply { payloadBuilder = builder }
    }

    override fun getParsingClass() = PrivateChatResponse::class.java
}
