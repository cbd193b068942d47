/*
 * Describes a question upload that sends only the question photo request and has no final request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class QuestionUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.UPLOAD_QUESTION_PHOTO

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
