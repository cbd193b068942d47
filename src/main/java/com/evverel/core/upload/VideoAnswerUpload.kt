/*
 * Describes a video answer upload that sends only the video upload request and has no final
 * request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class VideoAnswerUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_VIDEO

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
