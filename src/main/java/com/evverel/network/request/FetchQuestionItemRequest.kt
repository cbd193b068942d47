/*
 * Fetches the answers for one question from USERS_ANSWERS, with the question id and an optional
 * follow-up source written into a payload builder that the request keeps for its whole life.
 * appendUserId writes into that same builder, so it must run before getRequestData for the
 * username to be sent.
 */
package com.evverel.network.request

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.question.QuestionsResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class FetchQuestionItemRequest : BaseRequest<QuestionsResponse> {

    private val payloadBuilder: PayloadBuilder = PayloadBuilder()

    private val questionId: String
    private val shoutoutFollowUpSource: String?

    constructor(questionId: String, callback: NetworkActionCallback<QuestionsResponse>?) : this(questionId, "", callback)

    constructor(questionId: String,
                shoutoutFollowUpSource: String?,
                callback: NetworkActionCallback<QuestionsResponse>?) : super(callback) {
        this.questionId = questionId
        this.shoutoutFollowUpSource = shoutoutFollowUpSource
    }

    fun appendUserId(userId: String) {
        payloadBuilder.username(userId)
    }

    override fun getRequestData(): RequestData {
        payloadBuilder.questionId(questionId)
        // Only null skips the source. The two-argument constructor passes a non-null value, so
        // requests built with it still call source().
        if (this.shoutoutFollowUpSource != null) {
            payloadBuilder.source(this.shoutoutFollowUpSource)
        }
        val requestData = RequestData(RequestDefinition.USERS_ANSWERS)
        requestData.payloadBuilder = payloadBuilder
        return requestData
    }

    override fun getParsingClass(): Class<QuestionsResponse> {
        return QuestionsResponse::class.java
    }
}
