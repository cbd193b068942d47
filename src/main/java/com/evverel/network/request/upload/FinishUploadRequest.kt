/*
 * Completes an upload. The request definition is the upload type's final request, taken from
 * finishRequest. The payload describes the uploaded file, using data from FileUploadSuccess. The
 * class is open, and subclasses can override payloadBuilder to change which fields are sent.
 */
package com.evverel.network.request.upload

import com.evverel.core.upload.UploadType
import com.evverel.network.request.base.RequestData
import com.evverel.network.response.ResponseOk
import com.evverel.network.response.upload.FileUploadSuccess
import com.evverel.network.utils.PayloadBuilder
import com.evverel.network.utils.callback.NetworkActionCallback

open class FinishUploadRequest(
    type: UploadType,
    private val uploadData: FileUploadSuccess,
    callback: NetworkActionCallback<ResponseOk>?
) :
    UploadRequest<ResponseOk>(type, callback) {
    override fun getRequestData(): RequestData {
        // Calls the overridable payloadBuilder, so a subclass's payload is used whenever the
        // request data is built.
        val builder: PayloadBuilder = payloadBuilder()
        val data = RequestData(finishRequest())
        data.payloadBuilder = builder
        return data
    }

    /**
     * The avatar id, size and sequence id are always added. The filename and content type are
     * added only when they are not null, so their keys are then missing rather than sent as null.
     */
    protected open fun payloadBuilder(): PayloadBuilder {
        val builder = PayloadBuilder()
        builder.custom(AVATAR_KEY, uploadData.avatarId)
            .custom(SIZE_KEY, uploadData.originalSize)
            .custom(SEQUENCE_ID_KEY, uploadData.sequence_id)
        if (uploadData.fullName != null) {
            builder.custom(FILENAME_KEY, uploadData.fullName)
        }
        if (uploadData.contentType != null) {
            builder.custom(CONTENT_TYPE_KEY, uploadData.contentType)
        }
        return builder
    }

    override fun getParsingClass(): Class<ResponseOk> {
        return ResponseOk::class.java
    }

    /**
     * Wire key names for the finish payload. These are private, so subclasses that override
     * payloadBuilder must use their own keys.
     */
    private companion object {
        private const val FILENAME_KEY: String = "filename"

        private const val SIZE_KEY: String = "size"

        private const val AVATAR_KEY: String = "aid"

        private const val CONTENT_TYPE_KEY: String = "type"

        private const val SEQUENCE_ID_KEY: String = "sequence_id"
    }
}
