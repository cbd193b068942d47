/*
 * Requests a page of one inbox question thread via MY_QUESTIONS_THREAD_GET and parses the reply as
 * InboxThreadResponse. The payload always carries offset, limit, threadId and skip_shoutouts set
 * to true, and adds the from and to timestamps only when they are non-null.
 */
package com.evverel.network.request.thread

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.thread.InboxThreadResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class InboxThreadRequest(
    private val threadId: String,
    private val from: Long?,
    private val to: Long?,
    private val limit: Int,
    callback: NetworkActionCallback<InboxThreadResponse>?): BaseRequest<InboxThreadResponse>(callback) {

    private var offset: Int = 0

    override fun getRequestData(): RequestData {
        return RequestData(RequestDefinition.MY_QUESTIONS_THREAD_GET)
                .apply {
                    val builder = PayloadBuilder()
                            .offset(offset)
                            .limit(limit)
                            .threadId(threadId)
                    // For example from = 100 with to = null sends fromTimestamp 100 and no
                    // toTimestamp.
                    from?.let { builder.fromTimestamp(it) }
                    to?.let { builder.toTimestamp(it) }
                    builder.custom("skip_shoutouts", true)
                    payloadBuilder = builder
                }
    }

    override fun getParsingClass(): Class<InboxThreadResponse> = InboxThreadResponse::class.java
}
