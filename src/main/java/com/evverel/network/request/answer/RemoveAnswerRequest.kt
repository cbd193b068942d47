/*
 * Removes the current user's answer to one question by sending its id to MY_ANSWERS and parsing a
 * ResponseOk.
 */
package com.evverel.network.request.answer

import com.evverel.network.request.FetchWallRequest
import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class RemoveAnswerRequest(private val questionId: String, callback: NetworkActionCallback<ResponseOk>?) : BaseRequest<ResponseOk>(callback) {

    override fun getRequestData(): RequestData {
        val data = RequestData(RequestDefinition.MY_ANSWERS)
        data.payloadBuilder = PayloadBuilder().questionId(questionId)
        return data
    }

    override fun execute() {
        // FetchWallRequest's cache is cleared before super.execute. That way it is cleared whether
        // the base class then answers from its own cache or hands the request to the executor.
        FetchWallRequest.invalidateCache()

        super.execute()
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }
}
