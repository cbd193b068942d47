/*
 * Requests one random question suggestion from a fixed request definition, sets no payload of its
 * own, and names QuestionSuggestResponse as the type the reply is parsed into.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.utils.callback.NetworkActionCallback

import com.evverel.network.utils.RequestDefinition
import com.evverel.network.response.QuestionSuggestResponse

class FetchRandomQuestionSuggestionRequest(
    callback: NetworkActionCallback<QuestionSuggestResponse>?
) : BaseRequest<QuestionSuggestResponse>(callback) {

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_QUESTIONS_SUGGEST_RANDOM)
    }

    /**
     * Must match the callback's type parameter, since both describe the same parsed reply; the
     * callback itself may be null.
     */
    override fun getParsingClass(): Class<QuestionSuggestResponse> = QuestionSuggestResponse::class.java
}
