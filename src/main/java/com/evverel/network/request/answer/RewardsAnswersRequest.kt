/*
 * Posts a reward amount for a question's answers to REWARD_ANSWERS_POST and parses the reply into
 * an AnswerReward.
 */
package com.evverel.network.request.answer

import com.evverel.model.domain.answer.AnswerReward
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RewardsAnswersRequest(private val questionId: String, private val amount: Int, callback: NetworkActionCallback<AnswerReward>?) : BaseRequest<AnswerReward>(callback) {

    override fun getRequestData(): RequestData {
        // The amount is sent as text under the "amount" key, so 50 becomes "50". The builder is
        // rebuilt on every getRequestData call.
        val builder = PayloadBuilder().questionId(questionId).custom("amount", amount.toString())
        val data = RequestData(RequestDefinition.REWARD_ANSWERS_POST)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<AnswerReward> {
        return AnswerReward::class.java
    }
}
