/*
 * Sends a user's answer to a question to the MY_QUESTIONS_ANSWER endpoint and parses the reply
 * into a QuestionResponse. The constructor fills one PayloadBuilder with the question id, type and
 * answer map. getRequestData then attaches that same builder to each RequestData it creates, so
 * the payload is fixed when the request is built.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.question.QuestionResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class QuestionAnswerRequest @JvmOverloads constructor(
    questionId: String,
    questionType: String,
    answerData: Map<String, Any?>,
    src: String?,
    source: String?,
    callback: NetworkActionCallback<QuestionResponse>? = null) :
    BaseRequest<QuestionResponse>(callback) {

    private val payloadBuilder: PayloadBuilder

    init {
        payloadBuilder = PayloadBuilder().questionId(questionId).type(questionType).answer(answerData)
        // A null or empty src is left out, so the payload carries src only when it has text;
        // source below follows the same rule.
        if (!src.isNullOrEmpty()) {
            payloadBuilder.src(src)
        }
        if (!source.isNullOrEmpty()) {
            payloadBuilder.source(source)
        }
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.MY_QUESTIONS_ANSWER)
        data.payloadBuilder = payloadBuilder
        return data
    }

    public override fun getParsingClass(): Class<QuestionResponse> {
        return QuestionResponse::class.java
    }
}
