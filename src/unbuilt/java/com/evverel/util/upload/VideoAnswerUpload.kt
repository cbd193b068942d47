/*
 * Upload type for video answers: one UPLOAD_VIDEO request and NO_REQUEST as its final request, so
 * hasFinalRequest is false.
 */
package com.evverel.util.upload

import com.evverel.network.RequestDefinition

class VideoAnswerUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_VIDEO
    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
