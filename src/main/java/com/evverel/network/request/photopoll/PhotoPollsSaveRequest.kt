/*
 * Builds the request that creates a photo poll from its text and two sequence ids, the left and
 * right options, and expects a ResponseId back.
 */
package com.evverel.network.request.photopoll

import com.evverel.network.request.base.BaseRequest
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseId
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.RequestDefinition
import com.evverel.network.utils.callback.NetworkActionCallback

class PhotoPollsSaveRequest(
    private val text: String,
    private val leftSequenceId: Long,
    private val rightSequenceId: Long,
    callback: NetworkActionCallback<ResponseId>?
) : BaseRequest<ResponseId>(callback) {
    override fun getRequestData(): RequestData {
        val builder = PayloadBuilder()
        // %s formats each Long as decimal text, so ids 12 and 34 give the string ["12", "34"].
        // This is a JSON-style array of two quoted strings, kept in left-then-right order and sent
        // as one string value under "options".
        val options: String = String.format(
            "[\"%s\", \"%s\"]",
            leftSequenceId, rightSequenceId
        )
        builder.custom("options", options)
        builder.custom("text", text)
        val data = RequestData(RequestDefinition.PHOTO_POLLS_SAVE)
        data.payloadBuilder = builder
        return data
    }

    override fun getParsingClass(): Class<ResponseId> {
        return ResponseId::class.java
    }
}
