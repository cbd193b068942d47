/*
 * Asks the backend to unlock a secret answer for one question; only the question id is sent, and
 * the reply is parsed as UnlockSecretAnswerResponse.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition
import com.evverel.network.response.UnlockSecretAnswerResponse

class UnlockAnswerRequest(
    private val questionId: String,
    callback: NetworkActionCallback<UnlockSecretAnswerResponse>
) : BaseRequest<UnlockSecretAnswerResponse>(callback) {

    override fun getRequestData(): RequestData {
        val payloadBuilder = PayloadBuilder().questionId(questionId)
        return RequestData(RequestDefinition.UNLOCK_ANSWER).apply {
            setPayloadBuilder(payloadBuilder)
        }
    }

    /**
     * The class returned here tells the base request how to parse the reply.
     */
    override fun getParsingClass(): Class<UnlockSecretAnswerResponse> {
        return UnlockSecretAnswerResponse::class.java
    }
}
