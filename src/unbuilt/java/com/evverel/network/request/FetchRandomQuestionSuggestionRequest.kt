package com.evverel.network.request

import com.evverel.network.RequestDefinition
import com.evverel.network.response.QuestionSuggestResponse

class FetchRandomQuestionSuggestionRequest(
    callback: NetworkActionCallback<QuestionSuggestResponse>?
) : BaseRequest<QuestionSuggestResponse>(callback) {

    /**
     * Builds the request from its definition alone and adds no payload parameters.
     */
    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_QUESTIONS_SUGGEST_RANDOM)
    }

    override fun getParsingClass(): Class<QuestionSuggestResponse> = QuestionSuggestResponse::class.java
}
