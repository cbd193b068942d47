/*
 * Starts an upload using the upload type's initial request definition, and parses the reply as
 * UploadResponse. The primary constructor sends an empty payload. The secondary constructor adds a
 * question id and a "type" field.
 */
package com.evverel.network.request.upload

import com.evverel.core.upload.UploadType
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.upload.UploadResponse
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.callback.NetworkActionCallback

class InitUploadRequest(type: UploadType, callback: NetworkActionCallback<UploadResponse>?) :
    UploadRequest<UploadResponse>(type, callback) {
    /**
     * The secondary constructor delegates to the primary constructor first, so this field is
     * already set when its body adds fields.
     */
    private val payloadBuilder: PayloadBuilder = PayloadBuilder()

    constructor(
        uploadType: UploadType,
        questionId: String,
        type: String,
        callback: NetworkActionCallback<UploadResponse>?
    ) : this(uploadType, callback) {
        payloadBuilder.questionId(questionId).custom(QUESTION_TYPE_KEY, type)
    }

    override fun getRequestData(): RequestData {
        val data = RequestData(initRequest())
        // The same builder is returned on every call, so any fields set at construction carry
        // through to each request.
        data.payloadBuilder = payloadBuilder
        return data
    }

    override fun getParsingClass(): Class<UploadResponse> {
        return UploadResponse::class.java
    }

    private companion object {
        private const val QUESTION_TYPE_KEY: String = "type"
    }
}
