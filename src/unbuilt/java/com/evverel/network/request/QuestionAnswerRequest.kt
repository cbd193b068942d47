/*
 * Submits an answer to a question. The payload is built once, at construction, and every
 * getRequestData call hands out that same builder.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.MY_QUESTIONS_ANSWER
import com.evverel.network.response.QuestionResponse

class QuestionAnswerRequest(questionId: String,
                            questionType: String,
                            answerData: Map<String, Any>,
                            src: String?,
                            source: String?,
                            callback: NetworkActionCallback<QuestionResponse>?) : BaseRequest<QuestionResponse>(callback) {

    /**
     * This initializer runs before the init block below, because Kotlin runs them in declaration
     * order, so the optional fields are added on top of question id, type and answer.
     */
    private val payloadBuilder: PayloadBuilder = PayloadBuilder()
            .questionId(questionId)
            .type(questionType)
            .answer(answerData)

    init {
        // Both null and empty values of src and source are skipped; src "" adds nothing.
        src?.apply {
            if (isNotEmpty()) {
                payloadBuilder.src(src)
            }
        }
        source?.apply {
            if (isNotEmpty()) {
                payloadBuilder.source(source)
            }
        }
    }

    override fun getRequestData(): RequestData {
        with(RequestData(MY_QUESTIONS_ANSWER)) {
            // The qualified this picks the request's own builder; a bare payloadBuilder here would
            // refer to the RequestData property.
            payloadBuilder = this@QuestionAnswerRequest.payloadBuilder
            return this
        }
    }

    override fun getParsingClass(): Class<QuestionResponse> {
        return QuestionResponse::class.java
    }
}
