/*
 * Builds the POST request that rewards an answer: the question id and amount go into the payload,
 * and the reply is parsed as AnswerReward.
 */
package com.evverel.network.request

import com.evverel.model.domain.answer.AnswerReward
import com.evverel.network.RequestDefinition

class RewardsAnswersRequest(
    private val questionId: String,
    private val amount: Int,
    callback: NetworkActionCallback<AnswerReward>
) : BaseRequest<AnswerReward>(callback) {

    override fun getRequestData(): RequestData {
        // The amount is sent as its decimal string, so 50 becomes "50".
        val payloadBuilder = PayloadBuilder().questionId(questionId).custom("amount", amount.toString())
        return RequestData(RequestDefinition.REWARD_ANSWERS_POST).apply {
            setPayloadBuilder(payloadBuilder)
        }
    }

    override fun getParsingClass(): Class<AnswerReward> = AnswerReward::class.java
}
