/*
 * Asks UNLOCK_ANSWER to unlock the answer to one question, sending only its id and parsing an
 * UnlockSecretAnswerResponse.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.answer.UnlockSecretAnswerResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * Unlike the other answer requests, the callback here is non-null, so callers must always pass
 * one; questionId is also public.
 */
class UnlockAnswerRequest(val questionId: String,
                          callback: NetworkActionCallback<UnlockSecretAnswerResponse>) :
    BaseRequest<UnlockSecretAnswerResponse>(callback) {

    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder().questionId(questionId)
        val data = RequestData(RequestDefinition.UNLOCK_ANSWER)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<UnlockSecretAnswerResponse> {
        return UnlockSecretAnswerResponse::class.java
    }
}
