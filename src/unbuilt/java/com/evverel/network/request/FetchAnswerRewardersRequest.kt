/*
 * Requests one page of the users who rewarded an answer, keyed only by question id, with a fixed
 * page size and the caller's offset.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.ANSWER_REWARDS_GET
import com.evverel.network.response.AnswerRewardersResponse

class FetchAnswerRewardersRequest(private val questionId: String,
                                  private val offset: Int,
                                  callback: NetworkActionCallback<AnswerRewardersResponse>?) : BaseRequest<AnswerRewardersResponse>(callback) {
    private companion object {
        /**
         * Page size sent as the limit on every call; it is a separate constant from the likers
         * request, and the offset goes beside it unchanged.
         */
        private const val LIMIT = 25
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(ANSWER_REWARDS_GET)
        data.payloadBuilder = PayloadBuilder()
                .questionId(questionId)
                .limit(LIMIT)
                .offset(offset)
        return data
    }

    override fun getParsingClass() = AnswerRewardersResponse::class.java
}
