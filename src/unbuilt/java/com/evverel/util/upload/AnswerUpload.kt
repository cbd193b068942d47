/*
 * Upload type that uses only the photo upload request; with NO_REQUEST as its final request,
 * hasFinalRequest returns false.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

class AnswerUpload: UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_PHOTO
    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
