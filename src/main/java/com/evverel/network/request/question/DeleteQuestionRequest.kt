/*
 * Sends a question id and its type to the MY_QUESTIONS endpoint and parses the reply as
 * ResponseOk.
 */
package com.evverel.network.request.question

import com.evverel.network.request.FetchInboxRequest
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeleteQuestionRequest(
    private val questionId: String,
    private val questionType: String,
    callback: NetworkActionCallback<ResponseOk>?
) : BaseRequest<ResponseOk>(callback) {
    override fun getRequestData(): RequestData {
            val data = RequestData(RequestDefinition.MY_QUESTIONS).apply {
                payloadBuilder = PayloadBuilder()
                    .questionId(questionId)
                    .custom(QUESTION_TYPE_KEY, questionType)
            }
            // This runs each time the request data is built, before any reply, so the inbox cache
            // is invalidated even if the deletion later fails.
            FetchInboxRequest.invalidateCache()
            return data
        }
    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java

    companion object {
        /**
         * The caller's questionType string is sent under this "type" key next to the question id.
         */
        private const val QUESTION_TYPE_KEY = "type"
    }

}
