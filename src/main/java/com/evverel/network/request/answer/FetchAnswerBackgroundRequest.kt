/*
 * Fetches answer background cards from MY_QUESTIONS_ANSWER_BACKGROUNDS without setting any
 * payload, and parses the reply into BackgroundCardResponse for the callback.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.answer.BackgroundCardResponse
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

/**
 * Unlike most requests in this package, the callback here is non-null.
 */
class FetchAnswerBackgroundRequest(callback: NetworkActionCallback<BackgroundCardResponse>) : BaseRequest<BackgroundCardResponse>(callback) {
    override fun getRequestData() = RequestData(RequestDefinition.MY_QUESTIONS_ANSWER_BACKGROUNDS)

    override fun getParsingClass() = BackgroundCardResponse::class.java
}
