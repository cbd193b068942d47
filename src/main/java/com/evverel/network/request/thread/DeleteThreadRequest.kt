/*
 * Deletes one of the user's question threads by sending MY_QUESTIONS_THREAD_DELETE with the thread
 * id as its only payload field, and parses the reply as ResponseOk.
 */
package com.evverel.network.request.thread

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class DeleteThreadRequest(private val threadId: String, callback: NetworkActionCallback<ResponseOk>?)
    : BaseRequest<ResponseOk>(callback) {

    /**
     * threadId is non-null here, so the payload always contains it.
     */
    override fun getRequestData(): RequestData = RequestData(RequestDefinition.MY_QUESTIONS_THREAD_DELETE)
            .apply { payloadBuilder = PayloadBuilder().threadId(threadId) }

    override fun getParsingClass(): Class<ResponseOk> = ResponseOk::class.java
}
