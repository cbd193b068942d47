/*
 * Describes a photo poll option upload that sends only the poll photo request and has no final
 * request.
 */
package com.evverel.core.upload

import com.evverel.network.utils.RequestDefinition

class PhotoPollOptionUpload : UploadType {
    override val initialUploadRequest: RequestDefinition
        get() = RequestDefinition.PHOTO_POLLS_UPLOAD

    override val finalUploadRequest: RequestDefinition
        get() = RequestDefinition.NO_REQUEST
}
