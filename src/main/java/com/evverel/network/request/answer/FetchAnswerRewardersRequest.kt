/*
 * Fetches one page of rewarders of an answer from ANSWER_REWARDS_GET. It is keyed only by question
 * id with no user id, and uses a fixed limit of 25 and the caller's offset. The reply is parsed
 * into AnswerRewardersResponse.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.answer.AnswerRewardersResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchAnswerRewardersRequest(private val questionId: String, private val offset: Int, callback: NetworkActionCallback<AnswerRewardersResponse>?)
    : BaseRequest<AnswerRewardersResponse>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.ANSWER_REWARDS_GET).also {
        it.payloadBuilder = PayloadBuilder().questionId(questionId).limit(25).offset(offset)
    }

    override fun getParsingClass() = AnswerRewardersResponse::class.java

}
