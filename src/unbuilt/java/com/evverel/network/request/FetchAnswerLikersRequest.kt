/*
 * Builds one page of the users who liked an answer. The payload names the user and the question,
 * and each page is a fixed-size window that starts at the caller's offset.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.USERS_ANSWERS_LIKES_GET
import com.evverel.network.response.AnswerLikersResponse

class FetchAnswerLikersRequest(private val userId: String,
                               private val questionId: String,
                               private val offset: Int,
                               callback: NetworkActionCallback<AnswerLikersResponse>?) : BaseRequest<AnswerLikersResponse>(callback) {

    private companion object {
        /**
         * This page size goes out as the limit on every call, and the offset is sent exactly as
         * the caller gave it, not multiplied by this value.
         */
        private const val LIMIT = 25
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(USERS_ANSWERS_LIKES_GET)
        data.payloadBuilder = PayloadBuilder()
                .username(userId)
                .questionId(questionId)
                .limit(LIMIT)
                .offset(offset)
        return data
    }

    override fun getParsingClass() = AnswerLikersResponse::class.java
}
