/*
 * Asks for answer backgrounds with a bare RequestData that carries no payload, and names
 * BackgroundCardResponse as the class the reply is parsed into.
 */
package com.evverel.network.request

import com.evverel.network.RequestDefinition.MY_QUESTIONS_ANSWER_BACKGROUNDS
import com.evverel.network.response.BackgroundCardResponse

class FetchAnswerBackgroundRequest(callback: NetworkActionCallback<BackgroundCardResponse>) : BaseRequest<BackgroundCardResponse>(callback) {

    override fun getRequestData() = RequestData(MY_QUESTIONS_ANSWER_BACKGROUNDS)

    override fun getParsingClass() = BackgroundCardResponse::class.java
}
