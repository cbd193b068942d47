/*
 * Describes an answer upload that sends only the photo upload request and has no final request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class AnswerUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_PHOTO

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
