/*
 * Describes a paged fetch of an answer chat's messages: getRequestData fills a PayloadBuilder for
 * CHAT_GET from the question id, page size and optional window, and getParsingClass reads the
 * reply as AnswerChatMessagesResponse.
 */
package com.evverel.network.request.chat.answerchat

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.chat.AnswerChatMessagesResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class GetChatRequest(
        private val qid: String,
        private val limit: Int,
        private val offset: Int?,
        private val fromTimestamp: Long?,
        private val toTimestamp: Long?,
        callback: NetworkActionCallback<AnswerChatMessagesResponse>) : BaseRequest<AnswerChatMessagesResponse>(callback) {

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        builder.limit(limit)
        builder.questionId(qid)
        // Offset and both timestamps are optional, and a null leaves that field out of the payload
        // instead of sending a default, while limit and question id are always set; e.g. offset =
        // null, fromTimestamp = 1000 sends limit, question id and fromTimestamp only.
        offset?.let { builder.offset(it) }
        fromTimestamp?.let { builder.fromTimestamp(it) }
        toTimestamp?.let { builder.toTimestamp(it) }
        return RequestData(RequestDefinition.CHAT_GET).apply { payloadBuilder = builder }
    }

    override fun getParsingClass() = AnswerChatMessagesResponse::class.java
}
