/*
 * Fetches one page of likers of an answer, identified by user id and question id, from
 * USERS_ANSWERS_LIKES_GET, and parses the reply into AnswerLikersResponse.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.answer.AnswerLikersResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchAnswerLikersRequest(private val userId: String, private val questionId: String, private val offset: Int, callback: NetworkActionCallback<AnswerLikersResponse>?)
    : BaseRequest<AnswerLikersResponse>(callback) {

    override fun getRequestData() = RequestData(RequestDefinition.USERS_ANSWERS_LIKES_GET).also {
        // The limit is fixed at 25, so only the caller's offset selects the page, e.g. offset 50
        // asks for the third page.
        it.payloadBuilder = PayloadBuilder().username(userId).questionId(questionId).limit(25).offset(offset)
    }

    override fun getParsingClass() = AnswerLikersResponse::class.java

}
